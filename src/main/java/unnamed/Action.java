/*
 * Holds one action record as public mutable fields: name, id, type, data, timing strings,
 * priority, status, result and download time. The full constructor fills everything except the
 * download time and logs the result. The no-argument constructor gives empty strings, type -1 and
 * priority 1. Both constructors leave actionDownloadTime null; after construction only
 * setActionDownloadTime or direct field access changes it. Getters and setters are plain field
 * accessors, and toString summarises the record but reports only the payload's length.
 */
package unnamed;

public class Action {

    public String actionName;

    public String actionId;

    public int actionType;

    public String actionData;

    public String publishTime;

    public String actionExecutionTime;

    public int actionPriority;

    public String actionStatus;

    public String actionResult;

    public String actionDownloadTime;

    /**
     * Stores every argument as given, with no null or range checks; timing values stay strings in
     * whatever format the caller supplies.
     */
    public Action(String name, String id, int type, String data, String publishTime, String executionTime, int priority, String status, String result) {
        this.actionName = name;
        this.actionId = id;
        this.actionType = type;
        this.actionData = data;
        this.publishTime = publishTime;
        this.actionExecutionTime = executionTime;
        this.actionPriority = priority;
        this.actionStatus = status;
        this.actionResult = result;
        // Logs the result string with the tag "Action" each time this constructor runs.
        Logger.debugWithDetails("Action", "Action Result :" + this.actionResult);
        this.actionDownloadTime = null;
    }

    public Action() {
        this.actionName = "";
        this.actionId = "";
        // Type starts at -1 rather than the int default of 0, and priority starts at 1.
        this.actionType = -1;
        this.actionData = "";
        this.publishTime = "";
        this.actionExecutionTime = "";
        this.actionPriority = 1;
        this.actionStatus = "";
        this.actionResult = "";
        this.actionDownloadTime = null;
    }

    public String getActionData() {
        return this.actionData;
    }

    public String getActionExecutionTime() {
        return this.actionExecutionTime;
    }

    public String getActionId() {
        return this.actionId;
    }

    public String getActionName() {
        return this.actionName;
    }

    public int getActionPriority() {
        return this.actionPriority;
    }

    public String getActionResult() {
        return this.actionResult;
    }

    public String getActionStatus() {
        return this.actionStatus;
    }

    public int getActionType() {
        return this.actionType;
    }

    public String getPublishTime() {
        return this.publishTime;
    }

    public void setActionData(String data) {
        this.actionData = data;
    }

    /**
     * The download time is not a constructor argument, so this setter or direct field access is
     * the only way it becomes non-null.
     */
    public void setActionDownloadTime(String downloadTime) {
        this.actionDownloadTime = downloadTime;
    }

    public void setActionExecutionTime(String executionTime) {
        this.actionExecutionTime = executionTime;
    }

    public void setActionId(String Id) {
        this.actionId = Id;
    }

    public void setActionName(String name) {
        this.actionName = name;
    }

    public void setActionPriority(int priority) {
        this.actionPriority = priority;
    }

    public void setActionStatus(String status) {
        this.actionStatus = status;
    }

    public void setActionType(int type) {
        this.actionType = type;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Action [");
        sb.append("actionName=").append(this.actionName).append(", actionId=").append(this.actionId);
        sb.append(", actionType=").append(this.actionType);
        // Prints the payload's length rather than its contents, and a null payload prints "0", the
        // same as an empty one. The cast to Object lets the conditional mix an Integer and a
        // String.
        sb.append(", actionData.length=").append(this.actionData != null ? (Object) Integer.valueOf(this.actionData.length()) : "0");
        sb.append(", publishTime=").append(this.publishTime);
        sb.append(", actionExecutionTime=").append(this.actionExecutionTime);
        sb.append(", actionPriority=").append(this.actionPriority);
        sb.append(", actionStatus=").append(this.actionStatus);
        sb.append(", actionResult=").append(this.actionResult);
        sb.append(", actionDownloadTime=").append(this.actionDownloadTime);
        sb.append("]");
        return sb.toString();
    }
}
