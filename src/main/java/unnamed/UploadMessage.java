package unnamed;

/**
 * One piece of data queued for upload to the MDM server (uploadqueue table): which module and
 * type it is, its XML, when it was made and last sent, and the server's answer to it.
 */
public class UploadMessage {
    public int priority;
    public String messageModule;
    public String messageType;
    public String messageData;
    public String creationTime;
    public String lastUploadTime;
    public boolean uploadStatus;
    public int errorCode;
    public String errorDescription;

    /**
     * A new message of normal priority (1), made now.
     */
    public UploadMessage(String messageModule, String messageType, String messageData) {
        this(1, messageModule, messageType, messageData, String.valueOf(System.currentTimeMillis()), null, false, 0, null);
    }

    public UploadMessage(int priority, String messageModule, String messageType, String messageData, String creationTime,
            String lastUploadTime, boolean uploadStatus, int errorCode, String errorDescription) {
        this.priority = priority;
        this.messageModule = messageModule;
        this.messageType = messageType;
        this.messageData = messageData;
        this.creationTime = creationTime;
        this.lastUploadTime = lastUploadTime;
        this.uploadStatus = uploadStatus;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getPriority() {
        return priority;
    }

    public String getMessageModule() {
        return messageModule;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getMessageData() {
        return messageData;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getLastUploadTime() {
        return lastUploadTime;
    }

    public boolean getUploadStatus() {
        return uploadStatus;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
