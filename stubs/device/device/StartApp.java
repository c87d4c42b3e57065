/*
 * The start: runs the app the way the phone does, under Robolectric. It starts the shop server
 * stand-in, points the JVM's HTTP proxy at it, puts three pictures in the phone's gallery, starts the manifest's Application and LAUNCHER
 * activity, lets the splash pass, then plays the steps of the file named by -Dsteps (one a line):
 *   type <id> <text> | tap <id or text> | back | wait <ms> | screenshot <name>
 *   | allow | deny (answers the permission dialog)
 *   | code <id> (types the verification code the stand-in last sent, as read from the phone's SMS)
 *   | drag <id> up|down (up: to the end of the list, loading its next page; down: pull to refresh)
 *   | enter <id> (the keyboard's action key on that field) | launch (starts the app again from its icon)
 * After each step it prints the activity on top, the latest toast and dialog text, and saves a PNG
 * of the screen under target/screens/.
 *   mvn -B -q -o test -Dtest=StartApp [-Dsteps=steps.txt]
 */
package device;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    private final Device device = new Device();
    private int shot;

    @Test
    public void run() throws Exception {
        ShopServer server = Servers.start();
        try {
            Gallery.install(device.app(), 3);
            device.launch();
            device.waitMs(1100);
            report("start");
            String steps = System.getProperty("steps");
            List<String> lines = steps == null || steps.isEmpty() ? new ArrayList<String>()
                    : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
            for (String line : lines) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] w = line.split("\\s+", 3);
                switch (w[0]) {
                    case "type":
                        device.type(w[1], w.length > 2 ? w[2] : "");
                        break;
                    case "tap":
                        device.tap(line.substring(4).trim());
                        break;
                    case "back":
                        device.back();
                        break;
                    case "allow":
                    case "deny":
                        device.answerPermissions(w[0].equals("allow"));
                        break;
                    case "code":
                        device.type(w[1], String.valueOf(server.lastCode()));
                        break;
                    case "drag":
                        drag(w[1], w[2].equals("up"));
                        break;
                    case "enter":
                        enter(w[1]);
                        break;
                    case "launch":
                        device.launch();
                        device.waitMs(1100);
                        break;
                    case "wait":
                        device.waitMs(Long.parseLong(w[1]));
                        break;
                    case "screenshot":
                        break;
                    default:
                        throw new IllegalArgumentException("unknown step: " + line);
                }
                report(w[0].equals("screenshot") && w.length > 1 ? w[1] : line);
            }
        } finally {
            Servers.stop(server);
        }
    }

    /**
     * Up: drags the list up until it has loaded more rows or, at its end, once more (which loads the
     * next page). Down: drags it back to its top, then pulls it down once to refresh.
     */
    private void drag(String id, boolean up) {
        View v = device.find(id);
        if (v == null) {
            throw new AssertionError("no view '" + id + "' on " + device.top());
        }
        RecyclerView list = list(v);
        int dy = up ? 20 - v.getHeight() : v.getHeight() - 20;
        for (int i = 0; i < 30; i++) {
            int rows = list == null ? 0 : list.getAdapter().getItemCount();
            boolean atEnd = list == null || !list.canScrollVertically(up ? 1 : -1);
            device.drag(id, dy);
            if (atEnd || up && list.getAdapter().getItemCount() != rows) {
                return;
            }
        }
    }

    /** The list that the view is or holds. */
    private static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RecyclerView r = list(((ViewGroup) v).getChildAt(i));
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** The keyboard's action key (the field's IME action, else done) on a text field. */
    private void enter(String id) {
        View v = device.find(id);
        if (!(v instanceof TextView)) {
            throw new AssertionError("no text field '" + id + "' on " + device.top());
        }
        int action = ((TextView) v).getImeOptions() & EditorInfo.IME_MASK_ACTION;
        ((TextView) v).onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED ? EditorInfo.IME_ACTION_DONE : action);
        device.settle();
    }

    private void report(String step) throws Exception {
        String name = String.format("%02d-%s", shot++, step.replaceAll("[^A-Za-z0-9_\\-]+", "_"));
        File png = device.screenshot(new File("target/screens/" + name + ".png"));
        System.out.println("[" + step + "] top: " + (device.top() == null ? "-" : device.top().getClass().getName())
                + " | toast: " + device.lastToast() + " | dialog: " + device.dialogText()
                + (device.outside.isEmpty() ? "" : " | sent out: " + device.outside.get(device.outside.size() - 1))
                + " | screen: " + (png == null ? "-" : png.getPath()));
    }
}
