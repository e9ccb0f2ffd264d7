/*
 * Immutable event carrying a type string and a flag; both are fixed at construction and read
 * through getters.
 */
package eventbus;

/**
 * Event that a player's sound was switched: type "muteAudio", value true when muted.
 */
public class MuteAudioEvent {
    private final String type;
    private final boolean value;

    public MuteAudioEvent(String type, boolean value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public boolean getValue() {
        return value;
    }
}
