package notify;

import com.taldeza.dv.service.KeepAliveService;

/** Counts seconds on KeepAliveService while it runs and is enabled; ends when the service stops. */
public final class KeepAliveThread extends Thread {
    public final KeepAliveService service;

    public KeepAliveThread(KeepAliveService service) {
        this.service = service;
    }

    @Override
    public void run() {
        while (service.running) {
            if (service.enabled) {
                service.counter++;
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
