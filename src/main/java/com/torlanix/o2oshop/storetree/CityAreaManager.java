/*
 * Keeps one shared, flattened list of location groups for the store picker. load marks each city
 * as type 1 and each of its areas as type 2, puts a header row (type 0) at index 0 and, when the
 * data reports oversea locations, appends a footer row (type 3). The adapter reads the same list
 * object, and findPosition and hasItem search it. Those searches match on id and type together,
 * because the header and the footer both carry id 0. load must run before the lookups can return
 * real positions.
 */
package com.torlanix.o2oshop.storetree;

import com.torlanix.TorlaNixApp;
import com.torlanix.AppResources;
import com.torlanix.data.model.newo2o.CityAreaDataAreaList;
import com.torlanix.data.model.newo2o.CityAreaListData;
import com.torlanix.data.model.newo2o.CityAreaListDataList;

import java.util.ArrayList;

public class CityAreaManager {

    /**
     * Created lazily by getInstance. reset clears it so the next getInstance builds an empty
     * manager, while code already holding the old instance keeps using that one.
     */
    private static CityAreaManager instance;
    /**
     * buildList replaces this list rather than refilling it, so a reference taken from getLists
     * before a later load still points at the old list object.
     */
    private ArrayList<CityAreaListDataList> lists = new ArrayList<>();

    public static CityAreaManager getInstance() {

        if (instance == null) {
            instance = new CityAreaManager();
        }

        return instance;
    }

    private CityAreaManager() {}

    public void reset() {
        instance = null;
    }

    public void clear() {
        lists.clear();
    }

    /**
     * clear empties the list handed out by the previous load before buildList swaps in a new one,
     * so an earlier getLists caller then sees an empty list. Example: 3 cities with the oversea
     * flag set give 5 rows: header, the three cities, footer.
     */
    public void load(CityAreaListData inputLists) {

        clear();

        buildList(inputLists.getLists());

        if (inputLists.isOverseaLocationExist()) {
            addOverseaFooter();
        }
    }

    // Item types: 0 = header, 1 = city, 2 = area, 3 = oversea footer.
    private void buildList(ArrayList<CityAreaListDataList> inputLists) {
        this.lists = new ArrayList<>();

        for (CityAreaListDataList city : inputLists) {

            // The types are written onto the caller's model objects. findPosition, hasItem and the
            // adapter all compare against these values.
            city.setType(1);

            if (city.getCityAreaDataAreaLists() != null) {
                for (CityAreaDataAreaList area : city.getCityAreaDataAreaLists()) {
                    area.setType(2);
                }
            }

            this.lists.add(city);
        }

        // Add header for all locations.
        CityAreaListDataList header = new CityAreaListDataList();
        header.setId(0);
        header.setTitle(TorlaNixApp.getAppContext().getResources().getString(AppResources.StringRes2.o2o_newlocation_header_left));
        header.setType(0);

        // Inserting at 0 shifts every city down by one, so group positions include the header.
        this.lists.add(0, header);
    }

    private void addOverseaFooter() {

        // Add footer for oversea.
        CityAreaListDataList footer = new CityAreaListDataList();
        footer.setId(0);
        footer.setTitle(TorlaNixApp.getAppContext().getResources().getString(AppResources.StringRes2.o2o_newlocation_footer_oversea));
        footer.setType(3);
        // Adding at an index equal to the size appends, so the footer is always the last row.
        this.lists.add(lists.size(), footer);
    }

    public ArrayList<CityAreaListDataList> getLists() {
        return lists;
    }

    /**
     * Returns {group, child}, where child is -1 when the match is a group row itself. Example: the
     * third area (id 7, type 2) of the city at index 2 yields {2, 2}. A city whose area list is
     * null is checked only as a group row.
     */
    public int[] findPosition(int targetId, int targetType) {
        int[] position = new int[2];

        int count = 0;
        for (CityAreaListDataList city : lists) {

            if (city.getId() == targetId && city.getType() == targetType) {
                position[0] = count;
                position[1] = -1;

                return position;
            }

            if (city.getCityAreaDataAreaLists() != null) {

                int count2 = 0;
                for (CityAreaDataAreaList area : city.getCityAreaDataAreaLists()) {

                    if (area.getId() == targetId && area.getType() == targetType) {
                        position[0] = count;
                        position[1] = count2;

                        return position;
                    }

                    count2++;
                }
            }

            count++;
        }

        // Return first element.
        position = new int[2];
        // When nothing matches, {0, -1} points at the header row, which the dialog then selects.
        position[0] = 0;
        position[1] = -1;
        return position;
    }

    /**
     * Runs the same search as findPosition but only reports whether a match exists. Once result
     * becomes true it stays true for the rest of the loop.
     */
    public boolean hasItem(int targetId, int targetType) {
        boolean result = false;

        int count = 0;
        for (CityAreaListDataList city : lists) {

            if (city.getId() == targetId && city.getType() == targetType) {
                result = true;
                break;
            }

            if (city.getCityAreaDataAreaLists() != null) {

                for (CityAreaDataAreaList area : city.getCityAreaDataAreaLists()) {

                    if (area.getId() == targetId && area.getType() == targetType) {
                        result = true;
                        break;
                    }
                }
            }

            count++;
        }

        return result;
    }
}
