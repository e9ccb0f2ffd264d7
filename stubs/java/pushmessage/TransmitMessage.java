// Stand-in for Getui's pass-through message (com.igexin.sdk.message.GTTransmitMessage, renamed package pushmessage).
package pushmessage;

/**
 * getPayload hands back the same array the constructor got, not a copy.
 */
public class TransmitMessage {
    private final String appId, taskId, messageId, pkgName, clientId;
    private final byte[] payload;

    public TransmitMessage(String appId, String taskId, String messageId, String pkgName, String clientId, byte[] payload) {
        this.appId = appId;
        this.taskId = taskId;
        this.messageId = messageId;
        this.pkgName = pkgName;
        this.clientId = clientId;
        this.payload = payload;
    }

    public String getAppId() {
        return appId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public byte[] getPayload() {
        return payload;
    }
}
