package app.bridge;

public abstract class Worker {
    public abstract void start2();

    public abstract void stop();
}
