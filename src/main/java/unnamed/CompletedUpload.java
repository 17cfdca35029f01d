/*
 * Holds the module, type, creation time and checksum of one upload as public fields with getters;
 * toString prints them under labels with a "message" prefix.
 */
package unnamed;

public class CompletedUpload {

    public String module;
    public String type;
    public long crc;
    public String creationTime;

    /**
     * The constructor takes the creation time before the crc, which is not the order the fields
     * are declared in, so callers must pass arguments by position with care.
     */
    public CompletedUpload(String messageModule, String messageType,String messageCreationTime, long messageCrc){
        this.module = messageModule;
        this.type = messageType;
        this.crc = messageCrc;
        this.creationTime = messageCreationTime;
    }

    @Override
    public String toString() {
        return "CompletedUpload [messageModule=" + module + ", messageType=" + type + ", messageCrc=" + crc + ", messageCreationTime=" + creationTime + "]";
    }

    public long getCrc() {
        return crc;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getModule() {
        return module;
    }

    public String getType() {
        return type;
    }


}
