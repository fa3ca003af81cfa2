/*
 * Binds a list of StationData to StationSign rows, highlighting the row at onStationIndex and
 * setting each row's arrow from its data.
 */
package jp.zalderio.trainjourney;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * ListViewに適用させる独自のアダプター
 */
public class ListViewAdapter extends ArrayAdapter<StationData> {

    private Context context;

    private int resourceId;

    private List<StationData> stationDataList;

    private LayoutInflater inflater;

    /**
     * Defaults to 0, so the first station is highlighted until setOnStationIndex is called; a new
     * value shows only when getView next binds the rows.
     */
    private int onStationIndex;

    public ListViewAdapter(Context context, int resource, List<StationData> stationDataList) {
        super(context, resource, stationDataList);
        this.context = context;
        this.resourceId = resource;
        this.stationDataList = stationDataList;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Recycled rows reuse the holder kept in their tag instead of searching the view again.
        if (convertView == null) {
            convertView = inflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            holder.stationSign = convertView.findViewById(R.id.stationSign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final StationData item = stationDataList.get(position);
        holder.stationSign.setStationName(item.getStationName());


        // Every branch sets the state each time, because a recycled row still carries the
        // highlight and arrow of the station it showed before.
        if (position == onStationIndex) {
            holder.stationSign.highlight();
        } else {
            holder.stationSign.lowlight();
        }

        // Row 0 never shows an arrow, even when its isArrowOn is true.
        if (position == 0) {
            //最初の駅の記号に矢印BMPを表示しない。
            holder.stationSign.hideArrow();
        } else if (item.isArrowOn()) {
            holder.stationSign.arrowOn();
        } else {
            holder.stationSign.arrowOff();
        }

        return convertView;
    }

    public void setOnStationIndex(int onStationIndex) {
        this.onStationIndex = onStationIndex;
    }

    static class ViewHolder {
        StationSign stationSign;
    }
}
