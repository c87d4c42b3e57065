/*
 * The start: runs the app the way the phone does, under Robolectric. It starts the shop server
 * stand-in, points the JVM's HTTP proxy at it, puts three pictures in the phone's gallery, starts the manifest's Application and LAUNCHER
 * activity, lets the splash pass, then plays the steps of the file named by -Dsteps (one a line):
 *   type <id> <text> | tap <id or text> | back | wait <ms> | screenshot <name>
 *   | allow | deny (answers the permission dialog)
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
    private final Device device = new Device();
    private int shot;

    @Test
    public void run() throws Exception {
        Object server = Servers.start();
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

    private void report(String step) throws Exception {
        String name = String.format("%02d-%s", shot++, step.replaceAll("[^A-Za-z0-9_\\-]+", "_"));
        File png = device.screenshot(new File("target/screens/" + name + ".png"));
        System.out.println("[" + step + "] top: " + (device.top() == null ? "-" : device.top().getClass().getName())
                + " | toast: " + device.lastToast() + " | dialog: " + device.dialogText()
                + (device.outside.isEmpty() ? "" : " | sent out: " + device.outside.get(device.outside.size() - 1))
                + " | screen: " + png.getPath());
    }
}
