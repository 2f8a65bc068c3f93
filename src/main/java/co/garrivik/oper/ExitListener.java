package co.garrivik.oper;

/** The answer to the exit dialog. */
public interface ExitListener {
    void onExit();

    void onNo();
}
