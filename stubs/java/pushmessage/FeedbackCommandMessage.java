// Stand-in for Getui's feedback result (com.igexin.sdk.message.FeedbackCmdMessage, renamed package pushmessage).
package pushmessage;

/**
 * The action code is fixed at 10006; every field is set once and read back unchanged.
 */
public class FeedbackCommandMessage extends CommandMessage {
    private final String appId, taskId, actionId, result, clientId;
    private final long timestamp;

    public FeedbackCommandMessage(String appId, String taskId, String actionId, String result, String clientId, long timestamp) {
        super(10006);
        this.appId = appId;
        this.taskId = taskId;
        this.actionId = actionId;
        this.result = result;
        this.clientId = clientId;
        this.timestamp = timestamp;
    }

    public String getAppId() {
        return appId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public String getResult() {
        return result;
    }

    public String getClientId() {
        return clientId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
