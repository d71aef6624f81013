/*
 * Builds the view Gloading shows for a status, and reuses convertView only when it is already the
 * needed class. Status 1 gets a grey overlay with a star animation. Every other status gets a
 * GlobalLoadingStatusView, built with the holder's retry task and then given the status.
 */
package com.zenlenix.gloading;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenlenix.R;
import com.zenlenix.gloading.view.GlobalLoadingStatusView;
import com.zenlenix.gloading.view.anim.LVFinePoiStar;

public class SpecialAdapter implements Gloading.Adapter {

    @Override public View getView(Gloading.Holder holder, View convertView, int status) {
        // status 1: loading
        if (status == 1) {
            // A view of the other class is dropped, so each switch between loading and another
            // status builds a new view.
            if (convertView == null || !(convertView instanceof SpecialLoadingStatusView)) {
                convertView = new SpecialLoadingStatusView(holder.getContext());
            }
        } else {
            GlobalLoadingStatusView statusView;
            if(convertView == null || !(convertView instanceof GlobalLoadingStatusView)) {
                statusView = new GlobalLoadingStatusView(holder.getContext(), holder.getRetryTask());
                convertView = statusView;
            }else{
                statusView = (GlobalLoadingStatusView) convertView;
            }
            // This runs for new and reused views alike, so a recycled view always shows the
            // current status.
            statusView.setStatus(status);
        }

        return convertView;
    }

    class SpecialLoadingStatusView extends RelativeLayout {

        public SpecialLoadingStatusView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            // In this ARGB value the 0xcc alpha byte leaves the content behind partly visible.
            setBackgroundColor(0xcccccccc);
            // Attaching the layout to this view is what lets findViewById below find the animation
            // view.
            LayoutInflater.from(context).inflate(R.layout.baselib_view_special_loading, this, true);
            LVFinePoiStar lvFinePoiStar = (LVFinePoiStar)findViewById(R.id.loading_anim);
            lvFinePoiStar.setViewColor(Color.WHITE);
            lvFinePoiStar.setCircleColor(Color.YELLOW);
            lvFinePoiStar.setDrawPath(true);
            lvFinePoiStar.startAnim(2000);
        }
    }

}
