// Stand-in for play-services-maps' SupportMapFragment (the map renderer is not available here): a
// plain view that draws no map, holding the views the app reaches by id (a map surface with id 1
// and, beside it in a RelativeLayout, the my-location button with id 2), and one GoogleMap stand-in
// that every getMapAsync callback gets once the view exists.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private GoogleMap map;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout layout = new RelativeLayout(inflater.getContext());
        View surface = new View(inflater.getContext());
        surface.setId(1);
        surface.setBackgroundColor(Color.LTGRAY);
        layout.addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView myLocationButton = new ImageView(inflater.getContext());
        myLocationButton.setId(2);
        myLocationButton.setBackgroundColor(Color.WHITE);
        myLocationButton.setContentDescription("My Location");
        int size = (int) (40 * inflater.getContext().getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layout.addView(myLocationButton, params);
        map = new GoogleMap(layout, myLocationButton);
        return layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deliver();
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (map != null) deliver();
    }

    /** Calls the waiting callbacks from the main thread's queue, as the real map does. */
    private void deliver() {
        new Handler(Looper.getMainLooper()).post(() -> {
            while (map != null && !waiting.isEmpty()) waiting.remove(0).onMapReady(map);
        });
    }
}
