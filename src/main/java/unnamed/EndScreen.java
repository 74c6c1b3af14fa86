package unnamed;

/* Created by GameController; nothing calls it. */
public class EndScreen {
}
