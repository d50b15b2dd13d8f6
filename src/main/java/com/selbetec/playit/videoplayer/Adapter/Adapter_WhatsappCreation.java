package com.selbetec.playit.videoplayer.Adapter;

import android.app.Activity;

import com.selbetec.playit.videoplayer.Models.WhatsappModel;

import java.util.ArrayList;

/**
 * Grid of the statuses already saved; their viewer offers no download.
 */
public class Adapter_WhatsappCreation extends Adapter_Whatsapp {
    public Adapter_WhatsappCreation(Activity context, ArrayList<WhatsappModel> list) {
        super(context, list, true);
    }
}
