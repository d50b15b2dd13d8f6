// Stand-in for the reverse-geocoding server behind android.location.Geocoder, which the host (Robolectric) lacks; see
// README. Installed as a Robolectric shadow of Geocoder (@Config(shadows = GeocoderStandIn.class)) by the start and the
// tests, it answers from a small table of places: the entry nearest to the coordinates.
package host;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class GeocoderStandIn {
    /** {area, city, state, country, latitude, longitude} */
    private static final String[][] PLACES = {
            {"Montmartre", "Paris", "Ile-de-France", "France", "48.8867", "2.3431"},
            {"Westminster", "London", "England", "United Kingdom", "51.4975", "-0.1357"},
            {"Manhattan", "New York", "New York", "United States", "40.7831", "-73.9712"},
            {"Shibuya", "Tokyo", "Tokyo", "Japan", "35.6618", "139.7041"},
            {"Colaba", "Mumbai", "Maharashtra", "India", "18.9067", "72.8147"},
            {"The Rocks", "Sydney", "New South Wales", "Australia", "-33.8599", "151.2090"},
    };

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        String[] nearest = PLACES[0];
        for (String[] place : PLACES) {
            if (distance(place, latitude, longitude) < distance(nearest, latitude, longitude)) {
                nearest = place;
            }
        }
        Address address = new Address(Locale.getDefault());
        address.setSubLocality(nearest[0]);
        address.setLocality(nearest[1]);
        address.setAdminArea(nearest[2]);
        address.setCountryName(nearest[3]);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        return Collections.singletonList(address);
    }

    private static double distance(String[] place, double latitude, double longitude) {
        double dLat = Double.parseDouble(place[4]) - latitude;
        double dLon = Double.parseDouble(place[5]) - longitude;
        return dLat * dLat + dLon * dLon;
    }
}
