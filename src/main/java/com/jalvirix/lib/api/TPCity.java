/*
 * Describes which place a weather query targets, in one of five ways: a name, an id, an Android
 * Location, an IP address or automatic lookup. Each factory fills one field. description() turns
 * whichever field is set into the single location string that the request methods send, and
 * equals(TPCity) matches two cities by name, by id or by nearness.
 */
package com.jalvirix.lib.api;

import android.location.Location;

public class TPCity {
    private String _name;
    private String _cityid;
    private String _ipAddress;
    private Location _location;
    /**
     * Set only by cityWithAutoRecognization; when true it outranks every other field in
     * description().
     */
    private boolean _autoRecognization = false;

    /**
     * Leaves every field null, so the two factories that use it set only the IP address or the
     * auto flag.
     */
    private TPCity() { }

    public TPCity(Location location) {
        _name = null;
        _cityid = null;
        _location = location;
    }

    public TPCity(String name) {
        _name = name;
        _cityid = null;
        _location = null;
    }

    public TPCity(String name, String id) {
        _name = name;
        _cityid = id;
        _location = null;
    }

    public static TPCity cityWithName(String name) {
        return new TPCity(name);
    }

    public static TPCity cityWithId(String id) {
        return new TPCity(null, id);
    }

    public static TPCity cityWithLocation(Location location) {
        return new TPCity(location);
    }

    public static TPCity cityWithIPAddress(String ipAddress) {
        TPCity instance = new TPCity();
        instance._ipAddress = ipAddress;

        return instance;
    }

    public static TPCity cityWithAutoRecognization() {
        TPCity instance = new TPCity();
        instance._autoRecognization = true;

        return instance;
    }

    public String getName() {
        return _name;
    }

    public String getCityID() {
        return _cityid;
    }

    public Location getLocation() {
        return _location;
    }

    /**
     * Returns true on the first of three tests that passes: equal non-null names, equal non-null
     * ids, or two Locations within the distance limit. A name mismatch does not fail the check but
     * falls through to the id test. For example, points 300 m apart match even when both names and
     * ids are null, while a null Location on either side ends the check with false.
     */
    public boolean equals(TPCity city) {
        if (_name != null && _name.equals(city.getName())) {
            return true;
        }

        if (_cityid != null && _cityid.equals(city.getCityID())) {
            return true;
        }

        if (_location == null || city.getLocation() == null) {
            return false;
        }

        // Less than 500 meters are considered to be equivalent cities
        double distance = _location.distanceTo(city.getLocation());
        if (distance < 500) {
            return true;
        }

        return false;
    }

    /**
     * Precedence is automatic lookup, then name, then id, then Location, then IP address.
     */
    public String description() {
        if (_autoRecognization) {
            return "ip";
        }

        if (_name != null) {
            return _name;
        }

        if (_cityid != null) {
            return _cityid;
        }

        if (_location != null) {
            // "latitude:longitude" asks for the place at these coordinates.
            return _location.getLatitude() + ":" + _location.getLongitude();
        }

        if (_ipAddress != null) {
            return _ipAddress;
        }

        return null;
    }
}
