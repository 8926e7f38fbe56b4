/*
 * Checks that the location list fetched from the lab server lands where the location pickers and
 * the country query read it. The test starts the fetch and waits on the session's fetched flag. It
 * then replays each row of the server's seed file against the pickers, collecting countries in the
 * order the file first names them.
 */
package org.pelvonor.bolt.networkutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.pelvonor.bolt.AppTestBase;
import org.pelvonor.bolt.persistence.SessionManager;
import org.pelvonor.bolt.utilities.DbUtils;
import org.pelvonor.bolt.utilities.DataFunctions;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** The app, pointed at the stand-in lab server by its endpoint setting, fetches the locations as login does. */
public class LabServerTest extends AppTestBase {

    @Test
    public void appFetchesTheSeedLocationsThroughTheStandIn() throws Exception {
        // Starts the same location download that login triggers; nothing is read until the session
        // flag below turns true.
        new DataFunctions(app).getLocation();
        SessionManager session = new SessionManager(app);
        waitFor(session::getLocationFetched);
        idle();

        // Each seed row is offered by the pickers under its parents.
        DataFunctions pickers = new DataFunctions(app);
        // LinkedHashSet keeps each country once, in first-seen order, so it can be compared with
        // the stored country list as an ordered list.
        Set<String> countries = new LinkedHashSet<>();
        try (Reader in = new FileReader("stubs/labserver/seed.json")) {
            for (JsonElement e : JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("locations")) {
                JsonObject l = e.getAsJsonObject();
                String country = l.get("country").getAsString(), county = l.get("county").getAsString();
                String constituency = l.get("constituency").getAsString(), ward = l.get("ward").getAsString();
                countries.add(country);
                // Each level is looked up under all of its parents, so a row stored under the
                // wrong parent fails here.
                assertTrue(pickers.getCounties(country).contains(county));
                assertTrue(pickers.getConstituencies(country, county).contains(constituency));
                assertTrue(pickers.getWards(country, county, constituency).contains(ward));
                assertTrue(pickers.getVillages(country, county, constituency, ward).contains(l.get("village").getAsString()));
            }
        }
        // List equality needs the same countries in the same order as their first appearance in
        // the seed file.
        assertEquals(new ArrayList<>(countries), DbUtils.fetchCountryData());
    }
}
