package app.loader;

/** The "GmsDynamite" thread that holds a context class loader for the dynamite modules; it only waits. */
class LoaderThread extends Thread {

    LoaderThread(ThreadGroup group) {
        super(group, "GmsDynamite");
    }

    @Override
    public void run() {
        synchronized (this) {
            while (true) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
