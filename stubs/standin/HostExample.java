package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * STAND-IN for the game's host: starts AppActivity, grants the permissions, puts the robots of a
 * calls file in range and makes the file's calls as the C++ code makes them through JNI, idling
 * the main looper between them. Prints each call's result, what the native side received and what
 * each robot received. The file is stubs/example-calls.txt, or the one -Dcalls names.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private final Map<String, RobotStandIn> robots = new LinkedHashMap<>();

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls", "stubs/example-calls.txt");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("> start AppActivity");
        Robolectric.buildActivity(AppActivity.class).setup();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        shadowOf(adapter).setEnabled(true);
        for (String line : Files.readAllLines(Path.of(file))) {
            List<String> words = words(line);
            if (words.isEmpty() || words.get(0).startsWith("#")) {
                continue;
            }
            System.out.println("> " + line.trim());
            if (words.get(0).equals("robot")) {
                int productId = words.get(3).equals("minion") ? RobotStandIn.MINION : RobotStandIn.MIP;
                robots.put(words.get(1), new RobotStandIn(adapter, words.get(1), words.get(2), productId));
            } else if (words.get(0).equals("report")) {
                byte[] data = new byte[words.size() - 3];
                for (int i = 0; i < data.length; i++) {
                    data[i] = (byte) Integer.parseInt(words.get(i + 3));
                }
                robots.get(words.get(1)).report(words.get(2), data);
            } else {
                Object result = call(words);
                System.out.println("  = " + (result == null ? "(void)" : "\"" + result + "\""));
            }
            shadowOf(Looper.getMainLooper()).idle();
            printReceived();
        }
    }

    private final Map<RobotStandIn, Integer> printed = new LinkedHashMap<>();

    private void printReceived() {
        for (RobotStandIn robot : robots.values()) {
            List<String> received = robot.received;
            for (int i = printed.getOrDefault(robot, 0); i < received.size(); i++) {
                System.out.println("  robot " + robot.address + " <- " + received.get(i));
            }
            printed.put(robot, received.size());
        }
    }

    /** Words split at spaces; a word in single quotes may hold spaces. */
    static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("'([^']*)'|(\\S+)").matcher(line);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words;
    }

    /**
     * Calls the static method of that name whose parameters take the arguments; of two that do,
     * the one with fewer String parameters.
     */
    static Object call(List<String> words) throws Exception {
        // Unlike a JNI call from C++, which names the method's exact signature, this chooses the
        // overload from the words. Any static method of that name whose parameter count matches
        // and whose words all parse is a candidate, and the one with the fewest String parameters
        // wins. For example, a word 5 fits both an int and a String parameter, and the int
        // overload is chosen.
        String[] target = words.get(0).split("\\.");
        Class<?> type = Class.forName("org.cocos2dx.cpp." + target[0]);
        List<String> args = words.subList(1, words.size());
        Method best = null;
        Object[] bestValues = null;
        int bestStrings = Integer.MAX_VALUE;
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(target[1]) || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            int strings = 0;
            try {
                for (int i = 0; i < values.length; i++) {
                    Class<?> p = method.getParameterTypes()[i];
                    String a = args.get(i);
                    if (p == String.class) {
                        strings++;
                        values[i] = a;
                    } else if (p == boolean.class) {
                        if (!a.equals("true") && !a.equals("false")) {
                            throw new IllegalArgumentException(a);
                        }
                        values[i] = Boolean.parseBoolean(a);
                    } else if (p == int.class) {
                        values[i] = Integer.parseInt(a);
                    } else if (p == long.class) {
                        values[i] = Long.parseLong(a);
                    } else if (p == float.class) {
                        values[i] = Float.parseFloat(a);
                    } else if (p == byte.class) {
                        values[i] = (byte) Integer.parseInt(a);
                    }
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            if (strings < bestStrings) {
                best = method;
                bestValues = values;
                bestStrings = strings;
            }
        }
        if (best == null) {
            throw new NoSuchMethodException(words.get(0) + " with " + args.size() + " arguments");
        }
        return best.invoke(null, bestValues);
    }
}
