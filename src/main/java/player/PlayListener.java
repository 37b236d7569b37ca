package player;

/** Told of the player screen by its controller (MediaControllerView.setOnPlayListener). */
public interface PlayListener {
}
