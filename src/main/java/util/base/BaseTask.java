package util.base;

/**
 * A job run on its own background thread. Subclasses do the work in taskExecute and check
 * interrupt to stop early.
 */
public abstract class BaseTask implements Runnable {
    protected volatile boolean interrupt;

    protected abstract void taskExecute();

    public void start() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        taskExecute();
    }

    public void setInterrupt(boolean interrupt) {
        this.interrupt = interrupt;
    }

    public boolean isInterrupt() {
        return interrupt;
    }
}
