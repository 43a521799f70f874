/*
 * Checks that launching shows Splash and installs the bundled NcertHindi_1.5.db into the app's
 * database path, nonempty and readable through DataBaseHelper, which lists four subjects for "1".
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.it.ncert12thclasshindi.dao.DataBaseHelper;

import org.junit.Test;

public class StartTest extends AppHarness {

    @Test
    public void launcherStartsSplashAndInstallsDatabase() throws Exception {
        launch();
        assertTrue(page() instanceof Splash);
        assertTrue(app().getDatabasePath("NcertHindi_1.5.db").length() > 0);
        DataBaseHelper helper = new DataBaseHelper(app());
        helper.openDataBase();
        assertEquals(4, helper.getAllSubjects("1").size());
    }
}
