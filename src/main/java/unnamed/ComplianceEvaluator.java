/*
 * Runs four policy checks over one policy payload and records their combined result along with the
 * subject's identity and a UTC timestamp. evaluate resets every check, then calls applyPolicy on
 * each one through its getter in a fixed order and ANDs the four results. It then stores the
 * subject fields, the time and the category, and returns the result. isValid reports whether an
 * evaluation has finished, because evaluationTime stays null until the first one does.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

public class ComplianceEvaluator implements PageConfig {

    public DataProtectionCheck firstCheck = new DataProtectionPolicy();
    public PageSettings secondCheck = new BrowserPolicy();
    public FilterCheck thirdCheck = new BrowserFilteringPolicy();
    public SecurityCheck restrictionCheck = new SecuritySettingsPolicy();
    public boolean compliant;
    public String evaluationTime;
    public String subjectName;
    public String subjectId;
    public int subjectType;
    public String category;

    public ComplianceEvaluator() {
        resetChecks();
    }

    @SuppressLint("SimpleDateFormat")
    public static String currentTimestamp() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The zero-offset GMT calendar makes the string UTC wall-clock time whatever the device
        // zone is; a new formatter is built on every call rather than shared.
        simpleDateFormat.setCalendar(Calendar.getInstance(new SimpleTimeZone(0, "GMT")));
        return simpleDateFormat.format(new Date());
    }

    @Override
    public boolean evaluate(PropertyListObject policyData, String subjectId, String subjectName, int subjectType) {
        // Clears state left by the previous payload before any check reads the new one.
        resetChecks();
        boolean compliant1 = getDataProtectionCheck().applyPolicy(policyData);
        // Non-short-circuit & makes each later check still parse the payload and set its own state
        // even after an earlier check returned false.
        compliant1 = compliant1 & getPageSettings().applyPolicy(policyData);
        compliant1 = compliant1 & getFilterCheck().applyPolicy(policyData);
        compliant = compliant1 & getSecurityCheck().applyPolicy(policyData);
        this.subjectName = subjectName;
        this.subjectId = subjectId;
        this.subjectType = subjectType;
        // Set only after all four checks return, so if a check throws on the first run, isValid
        // stays false.
        evaluationTime = currentTimestamp();
        category = "PERSONA";
        return compliant;
    }

    public void resetChecks() {
        firstCheck.reset();
        secondCheck.reset();
        thirdCheck.reset();
        restrictionCheck.reset();
    }

    @Override
    public FilterCheck getFilterCheck() {
        return thirdCheck;
    }

    @Override
    public DataProtectionCheck getDataProtectionCheck() {
        return firstCheck;
    }

    @Override
    public String getSubjectName() {
        return subjectName;
    }

    @Override
    public PageSettings getPageSettings() {
        return secondCheck;
    }

    @Override
    public SecurityCheck getSecurityCheck() {
        return restrictionCheck;
    }

    @Override
    public boolean isCompliant() {
        return compliant;
    }

    @Override
    public boolean isValid() {
        return evaluationTime != null;
    }

    @Override
    public String getEvaluationTime() {
        return evaluationTime;
    }

    @Override
    public int getSubjectType() {
        return subjectType;
    }
}
