/*
 * Rebuilds the service's board for a showType and returns it laid out, so tests can reach its rows
 * through ordinary view lookups.
 */
package com.example.mjlauncher.message.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.example.mjlauncher.services.FxService;

import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

/** Sends FxService a showType and returns its board laid out, as the overlay window would. */
public class Board {
    public static View show(ServiceController<FxService> service, int showType) {
        // The start command uses flags 0 and start id 1, and the looper is then idled so work
        // posted by onStartCommand finishes.
        service.withIntent(new Intent().putExtra("showType", showType)).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The board is read from the private field mFloatLayout, and no window attaches it.
        // Measuring and laying it out by hand at 800×1200 lets RecyclerView create the child rows
        // that getChildAt returns.
        View board = ReflectionHelpers.getField(service.get(), "mFloatLayout");
        board.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        board.layout(0, 0, 800, 1200);
        return board;
    }
}
