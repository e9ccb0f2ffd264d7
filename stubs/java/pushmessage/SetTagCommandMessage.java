// Stand-in for Getui's set-tag result (com.igexin.sdk.message.SetTagCmdMessage, renamed package pushmessage).
package pushmessage;

/**
 * The action code is fixed at 10009.
 */
public class SetTagCommandMessage extends CommandMessage {
    private final String sn;
    private final String code;

    public SetTagCommandMessage(String sn, String code) {
        super(10009);
        this.sn = sn;
        this.code = code;
    }

    public String getSn() {
        return sn;
    }

    public String getCode() {
        return code;
    }
}
