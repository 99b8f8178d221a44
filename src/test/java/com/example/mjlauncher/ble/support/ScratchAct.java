package com.example.mjlauncher.ble.support;
import com.example.mjlauncher.MainActivity;
import org.robolectric.Robolectric;
public class ScratchAct {
    public static MainActivity make() {
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).get();
            java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mInflater");
            f.setAccessible(true);
            f.set(a, android.view.LayoutInflater.from(org.robolectric.RuntimeEnvironment.getApplication()));
            return a;
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
