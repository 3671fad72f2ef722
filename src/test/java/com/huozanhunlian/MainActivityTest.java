/*
 * Runs MainActivity end to end on page scripts through Launcher.run and checks the lines it
 * prints. A script is a JSON array of steps such as create, set, listen, tap, destroy, get, wait
 * and module calls. runPage writes the script to a temporary file, passes its file URL in
 * EXTRA_PAGE and returns every line printed during the run. Lines from the script start with
 * "[script]", and the run ends on "[script] done".
 */
package com.huozanhunlian;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The folder is passed in so other test classes can use this static helper; their rule deletes
     * the file afterwards.
     */
    public static List<String> runPage(TemporaryFolder folder, String script) throws Exception {
        File page = folder.newFile();
        Files.write(page.toPath(), script.getBytes(StandardCharsets.UTF_8));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        intent.putExtra(MainActivity.EXTRA_PAGE, "file://" + page.getAbsolutePath());
        List<String> lines = new ArrayList<>();
        Launcher.run(intent, lines);
        return lines;
    }

    /**
     * The callbacks that the module's calls get, in the order they come; a call that does not
     * start with "method" (a wait, a person's action) is given as it is.
     */
    public static List<String> callModule(TemporaryFolder folder, String module, String... calls) throws Exception {
        StringBuilder script = new StringBuilder("[");
        for (String c : calls) {
            // A step such as "\"method\": \"x\"" becomes {"module": "<module>", "method": "x"};
            // other steps only get braces, and the trailing comma is closed by the wait step.
            script.append(c.startsWith("\"method\"") ? "{\"module\": \"" + module + "\", " : "{").append(c).append("},");
        }
        // The closing one-second wait gives the module time to answer before the script ends.
        script.append("{\"wait\": 1000}]");
        List<String> callbacks = new ArrayList<>();
        String prefix = "[script] callback " + module + ".";
        // Only this module's callback lines are kept, with the prefix removed, so "[script]
        // callback m.open ok" becomes "open ok".
        for (String line : runPage(folder, script.toString())) {
            if (line.startsWith(prefix)) callbacks.add(line.substring(prefix.length()));
        }
        return callbacks;
    }

    @Test
    public void aTapOnAListenedDivComesBackToTheScript() throws Exception {
        List<String> lines = runPage(folder, "["
                + "{\"create\": \"box\", \"type\": \"div\", \"props\": {\"style\": \"padding: 10px\"}},"
                + "{\"set\": \"box\", \"props\": {\"parent\": \"body\"}},"
                + "{\"create\": \"t\", \"type\": \"text\", \"props\": {\"text\": \"hi\"}},"
                + "{\"set\": \"t\", \"props\": {\"parent\": \"box\"}},"
                + "{\"listen\": \"box\", \"event\": \"click\"},"
                + "{\"tap\": \"box\"},"
                + "{\"destroy\": \"missing\"},"
                + "{\"get\": \"missing\", \"name\": \"text\"}]");
        // A click on a div with no data attributes carries an empty object.
        assertTrue(lines.toString(), lines.contains("[script] event box click {}"));
        assertTrue(lines.toString(), lines.contains("[script] error {\"get\":\"missing\",\"name\":\"text\"}: Could not find operator with id \"missing\""));
        assertTrue(lines.contains("[script] done"));
    }

    @Test
    public void theDefaultPageShipsInAssets() throws Exception {
        List<String> lines = new ArrayList<>();
        // Without EXTRA_PAGE the default page from assets runs, and it creates "hello" as a
        // FormButton.
        Launcher.run(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), lines);
        assertTrue(lines.toString(), lines.contains("[script] create hello FormButton"));
        assertTrue(lines.contains("[script] done"));
    }
}
