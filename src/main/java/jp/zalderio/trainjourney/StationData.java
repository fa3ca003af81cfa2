/*
 * Holds one station's name, reading, English name, door side and arrow flag, as built by
 * PreferenceAccess.getStationDataList.
 */
package jp.zalderio.trainjourney;

public class StationData {
    private String stationName;
    /**
     * Defaults to "" so that the getter can fall back to the station name.
     */
    private String stationYomigana = "";
    /**
     * The English name and the door have no initial value, so they read as null until they are
     * set.
     */
    private String stationEnglish;
    private PreferenceAccess.DoorLocation stationDoor;
    private boolean isArrowOn = false;

    public StationData(String stationName) {
        this.stationName = stationName;
    }

    public String getStationName() {
        return this.stationName;
    }

    public void setStationYomigana(String stationYomigana) {
        this.stationYomigana = stationYomigana;
    }

    public String getStationYomigana() {
        // With no reading set, for example a name given and a reading of "", the getter returns
        // the name instead.
        if (!this.stationYomigana.equals("")) return this.stationYomigana;
        else return this.stationName;
    }

    public void setStationEnglish(String stationEnglish) {
        this.stationEnglish = stationEnglish;
    }

    public String getStationEnglish() {
        return this.stationEnglish;
    }

    public void setStationDoor(PreferenceAccess.DoorLocation location) {
        this.stationDoor = location;
    }

    public PreferenceAccess.DoorLocation getStationDoor() {
        return this.stationDoor;
    }

    public void setArrowOn(boolean arrowOn) {
        this.isArrowOn = arrowOn;
    }

    public boolean isArrowOn() {
        return isArrowOn;
    }
}
