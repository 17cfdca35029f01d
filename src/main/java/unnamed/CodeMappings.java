/*
 * Holds a fixed two-way table between numeric codes and numeric ids, both kept as strings, and
 * answers lookups against it. A static block fills two maps once, at class initialization, before
 * any lookup can run. Each stored value is a comma-separated list, so one key can stand for
 * several entries. The two lookup methods split a stored value into a list, while the two
 * predicates only test whether a key is present.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CodeMappings {
    /**
     * Maps a code to its ids as one comma-separated string; for example, code "11" holds eight ids
     * and code "3" holds one.
     */
    public final static HashMap<String, String> codeToIds = new HashMap<>();
    /**
     * Maps an id to its codes in the same comma-separated form; an id may list several codes, as
     * "515" lists "73,14,67".
     */
    public final static HashMap<String, String> idToCodes = new HashMap<>();

    static {
        // Values contain no spaces, so splitting on a bare comma yields each entry exactly as
        // written here.
        codeToIds.put("0", "547,541,519");
        codeToIds.put("1", "573,504");
        codeToIds.put("2", "539,540");
        codeToIds.put("3", "537");
        codeToIds.put("4", "522");
        codeToIds.put("5", "566");
        codeToIds.put("6", "554");
        codeToIds.put("7", "528");
        codeToIds.put("9", "529");
        codeToIds.put("10", "560");
        codeToIds.put("11", "579,585,582,530,533,534,584,583");
        codeToIds.put("12", "512");
        codeToIds.put("13", "542");
        codeToIds.put("14", "515");
        codeToIds.put("15", "508");
        codeToIds.put("17", "520,523");
        codeToIds.put("18", "517");
        codeToIds.put("19", "518");
        codeToIds.put("20", "505");
        codeToIds.put("21", "514");
        codeToIds.put("22", "556");
        codeToIds.put("23", "538");
        codeToIds.put("24", "550");
        codeToIds.put("26", "523,578");
        codeToIds.put("27", "526");
        codeToIds.put("28", "506");
        codeToIds.put("29", "502");
        codeToIds.put("30", "549");
        codeToIds.put("31", "561");
        codeToIds.put("32", "509");
        codeToIds.put("33", "500,501");
        codeToIds.put("34", "552");
        codeToIds.put("35", "510");
        codeToIds.put("36", "543");
        codeToIds.put("37", "532");
        codeToIds.put("38", "503");
        codeToIds.put("39", "576,577");
        codeToIds.put("40", "559");
        codeToIds.put("41", "546");
        codeToIds.put("42", "560");
        codeToIds.put("44", "536");
        codeToIds.put("45", "544");
        codeToIds.put("46", "516");
        codeToIds.put("47", "555");
        codeToIds.put("48", "527");
        codeToIds.put("50", "524,521");
        codeToIds.put("61", "581");
        codeToIds.put("62", "511");
        codeToIds.put("63", "545");
        codeToIds.put("64", "531");
        codeToIds.put("65", "513");
        codeToIds.put("67", "515");
        codeToIds.put("68", "578");
        codeToIds.put("69", "535");
        codeToIds.put("70", "562");
        codeToIds.put("73", "515");
        codeToIds.put("77", "525");
        codeToIds.put("78", "500");
        codeToIds.put("201", "507");
        codeToIds.put("202", "548");
        codeToIds.put("203", "557");
        codeToIds.put("204", "567");
        codeToIds.put("205", "568");

        // Keys from here on are the ids, so any lookup by id has to read this map rather than
        // codeToIds.
        idToCodes.put("500", "33,78");
        idToCodes.put("501", "33");
        idToCodes.put("502", "29");
        idToCodes.put("503", "38");
        idToCodes.put("504", "1");
        idToCodes.put("505", "20");
        idToCodes.put("506", "28");
        idToCodes.put("507", "201");
        idToCodes.put("508", "15");
        idToCodes.put("509", "32");
        idToCodes.put("510", "35");
        idToCodes.put("511", "62");
        idToCodes.put("512", "12");
        idToCodes.put("513", "65");
        idToCodes.put("514", "21");
        idToCodes.put("515", "73,14,67");
        idToCodes.put("516", "46");
        idToCodes.put("517", "18");
        idToCodes.put("518", "19");
        idToCodes.put("519", "0");
        idToCodes.put("520", "17");
        idToCodes.put("521", "50");
        idToCodes.put("522", "4");
        idToCodes.put("523", "17,26");
        idToCodes.put("524", "50");
        idToCodes.put("525", "77");
        idToCodes.put("526", "27");
        idToCodes.put("527", "48");
        idToCodes.put("528", "7");
        idToCodes.put("529", "9");
        idToCodes.put("530", "11");
        idToCodes.put("531", "64");
        idToCodes.put("532", "37");
        idToCodes.put("533", "11");
        idToCodes.put("534", "11");
        idToCodes.put("535", "69");
        idToCodes.put("536", "44");
        idToCodes.put("537", "3");
        idToCodes.put("538", "23");
        idToCodes.put("539", "2");
        idToCodes.put("540", "2");
        idToCodes.put("541", "0");
        idToCodes.put("542", "13");
        idToCodes.put("543", "36");
        idToCodes.put("544", "45");
        idToCodes.put("545", "63");
        idToCodes.put("546", "41");
        idToCodes.put("547", "0");
        idToCodes.put("548", "202");
        idToCodes.put("549", "30");
        idToCodes.put("550", "24");
        idToCodes.put("552", "34");
        idToCodes.put("554", "6");
        idToCodes.put("555", "47");
        idToCodes.put("556", "22");
        idToCodes.put("557", "203");
        idToCodes.put("559", "40");
        idToCodes.put("560", "42,10");
        idToCodes.put("561", "31");
        idToCodes.put("562", "70");
        idToCodes.put("566", "5");
        idToCodes.put("567", "204");
        idToCodes.put("568", "205");
        idToCodes.put("573", "1");
        idToCodes.put("576", "39");
        idToCodes.put("577", "39");
        idToCodes.put("578", "68,26");
        idToCodes.put("579", "11");
        idToCodes.put("581", "61");
        idToCodes.put("582", "11");
        idToCodes.put("583", "11");
        idToCodes.put("584", "11");
        idToCodes.put("585", "11");
    }


    /**
     * Despite the parameter name, the argument is matched against the keys of idToCodes, so it
     * must be an id; reverseLookup("560") returns ["42", "10"].
     */
    public static List<String> reverseLookup(String code) {
        if (idToCodes.containsKey(code)) {
            // Arrays.asList gives a fixed-size list backed by the split array, so callers can
            // replace elements but cannot add or remove them.
            return Arrays.asList(idToCodes.get(code).split(","));
        } else {
            // An unknown key yields an empty ArrayList, which, unlike the list from the found
            // case, can be resized. A null key also ends up here, since HashMap accepts null in
            // containsKey.
            return new ArrayList<>();
        }
    }

    /**
     * Matches the argument against the codeToIds keys and splits the stored ids; lookup("0")
     * returns ["547", "541", "519"], while lookup("8") returns an empty list because no code 8 is
     * stored.
     */
    public static List<String> lookup(String id) {
        if (codeToIds.containsKey(id)) {
            return Arrays.asList(codeToIds.get(id).split(","));
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Tests only the codeToIds keys, so an id such as "500" returns false here.
     */
    public static boolean hasCode(String code){
        return codeToIds.containsKey(code);
    }
    public static boolean isKnown(String id) {
        // True if the string is a key of either map, so it holds for a code such as "33" and for
        // an id such as "500", but not for "8".
        return idToCodes.containsKey(id) || codeToIds.containsKey(id);
    }

}
