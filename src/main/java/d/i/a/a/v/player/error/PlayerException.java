package d.i.a.a.v.player.error;

/**
 * Custom exception for playback errors.
 */
public class PlayerException extends Exception {
    /**
     * The message becomes the standard Exception detail message.
     */
    public PlayerException(String error){
        super(error);
    }
}
