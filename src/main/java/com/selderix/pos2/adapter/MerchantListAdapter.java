/*
 * Lists the merchant profiles stored as files named "MerchantInfo_<id>.<ext>" in the shared_prefs
 * folder under the app's external directory. refresh() rebuilds three parallel lists (IDs, names,
 * terminal numbers) that share one index per merchant. To read each name and terminal number, it
 * makes that merchant active and then writes back the merchant ID that was current before. getView
 * builds a row from the three lists at the same position and ticks the row whose ID equals the
 * current merchant ID. The lists stay empty until refresh() runs, and delete() removes only the
 * file.
 */
package com.selderix.pos2.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.iwomi.mosa.R;
import com.selderix.pos2.PosApplication;
import com.selderix.pos2.biz_utils.ConfigUtils;
import com.selderix.pos2.biz_utils.MerchantParams;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class MerchantListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Merchant IDs taken from file names; index i here, in nameList and in terminalList always
     * describes the same merchant.
     */
    private List<String> list;
    private List<String> nameList;
    private List<String> terminalList;

    public MerchantListAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList();
        this.nameList = new ArrayList();
        this.terminalList = new ArrayList();
    }

    public void refresh() {
        this.list.clear();
        this.nameList.clear();
        this.terminalList.clear();
        File xmlFileFolder = new File(PosApplication.getInstance().getExternalAppDir(), "shared_prefs");
        if (xmlFileFolder.exists() && xmlFileFolder.isDirectory()) {
            // Only files whose names begin with "MerchantInfo_" are kept; list() returns null if
            // the folder cannot be read, which is checked below.
            String[] listFileName = xmlFileFolder.list(
                    new FilenameFilter() {
                        public boolean accept(File dir, String filename) {
                            if (filename.startsWith("MerchantInfo_")) {
                                return true;
                            }
                            return false;
                        }
                    }
            );
            // Saved first because the loop below switches the active merchant once per file.
            String currentMerchantID = ConfigUtils.getCurrentMerchantID();
            if (listFileName != null && listFileName.length > 0) {
                for (int i = 0; i < listFileName.length; i++) {
                    String fileName = listFileName[i];
                    // The ID is the text between the prefix and the first dot, e.g.
                    // "MerchantInfo_1001.xml" gives "1001".
                    this.list.add(fileName.substring("MerchantInfo_".length(), fileName.indexOf(".")));
                    // MerchantParams getters read whichever merchant is active, so this swap must
                    // come before the two reads below.
                    PosApplication.getInstance().swapCurrentMechant(fileName.substring("MerchantInfo_".length(), fileName.indexOf(".")));
                    this.nameList.add(MerchantParams.getMerchantName());
                    this.terminalList.add(MerchantParams.getTerminalNum());
                }
            }
            // Puts back the merchant ID saved before the loop, after the loop has switched the
            // active merchant once per file.
            ConfigUtils.setCurrentMerchantID(currentMerchantID);
        }
    }

    public void delete(int position) {
        // Rebuilds the file path from the stored ID with an ".xml" extension; the in-memory lists
        // keep the entry until the next refresh().
        String path = new File(PosApplication.getInstance().getExternalAppDir(), "shared_prefs").getPath() + "/MerchantInfo_" + this.list.get(position) + ".xml";
        Log.d("Merch", path);
        new File(path).delete();
    }

    public int getCount() {
        // A null list is reported as zero rows.
        return this.list == null ? 0 : this.list.size();
    }

    public String getItem(int position) {
        return this.list.get(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
        // row reuses that holder.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_merchant, null);
            viewHolder.position = (TextView) convertView.findViewById(R.id.position);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_1);
            viewHolder.terminalno = (TextView) convertView.findViewById(R.id.terminalno);
            viewHolder.chinesename = (TextView) convertView.findViewById(R.id.chinesename);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.position.setText("\u5546\u6237 " + this.list.get(position));
        viewHolder.terminalno.setText(terminalList.get(position));
        viewHolder.chinesename.setText(nameList.get(position));
        // The box is set in both branches because a recycled row would otherwise keep the checked
        // state of the merchant it showed before.
        if (ConfigUtils.getCurrentMerchantID().equals(this.list.get(position))) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        return convertView;
    }

    public List<String> getList() {
        return list;
    }

    class ViewHolder {
        CheckBox checkBox;
        TextView terminalno;
        TextView chinesename;
        TextView position;

        ViewHolder() {
        }
    }
}
