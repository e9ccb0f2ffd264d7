// Stand-in for Getui's command message (com.igexin.sdk.message.GTCmdMessage, imported under the renamed package pushmessage).
package pushmessage;

public class CommandMessage {
    private final int action;

    public CommandMessage(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }
}
