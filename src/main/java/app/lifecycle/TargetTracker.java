package app.lifecycle;

import com.amap.api.col._3sl.d1;

import java.util.ArrayList;

public final class TargetTracker {
    public final void onStart() {
        // Walks the list from the last index down to the first
        for (int i = d1.o0(this.targets); -1 < i; i--) {
            this.targets.get(i).onStart();
        }
    }

    public final ArrayList<app.target.Target> targets = new ArrayList<>();
}
