/*
 * Reads the eMMC prompt state from the device protocol on its own thread and turns it into a
 * string resource id. The raw state and the id are stored on the activity in sdPromptPayload and
 * sdPromptResId. The id then goes to the activity's messageHandler as message 6, with the id in
 * arg1. PromptInfoThread writes the same sdPromptResId field for the SD card, so the field holds
 * whichever thread wrote last. Each message carries its own copy in arg1.
 */
package com.taldeza.dv.activitys.preview;

import app.activity.PermissionCheckActivity;

import android.os.Message;

import androidx.appcompat.widget.m_2;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;

import text.StringBuilderUtil;

public final class EmmcPromptInfoThread extends Thread
{
    /**
     * Activity whose fields this thread fills in and whose handler receives the result.
     */
    public final PermissionCheckActivity activity;

    public EmmcPromptInfoThread(PermissionCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        super.run();
        {
            // The protocol query runs on this thread rather than on the thread that started it.
            activity.sdPromptPayload = StorageUtils.helper.getProtocol().getEmmcPromptInfo();
            m_2.g(StringBuilderUtil.create("getEmmcPromptInfo() "), this.activity.sdPromptPayload, "PreviewActivity");
            // Map the eMMC state to a prompt string, -1 means no prompt
            if(this.activity.sdPromptPayload != null)
            {
                switch(this.activity.sdPromptPayload)
                {
                    // "SDPROMPT_AVAILABLE" and any unrecognised value both give -1, so only the
                    // listed problem states produce a prompt.
                    case "SDPROMPT_AVAILABLE":
                        activity.sdPromptResId = -1;
                        break;

                    case "SDPROMPT_BUTT":
                        activity.sdPromptResId = R.string.sd_prompt_butt_emmc;
                        break;

                    case "SDPROMPT_DAMAGED_CHANGE":
                        activity.sdPromptResId = R.string.sd_prompt_damaged_change_emmc;
                        break;

                    case "SDPROMPT_ERROR_PLUG":
                        activity.sdPromptResId = R.string.sd_prompt_error_plug_emmc;
                        break;

                    case "SDPROMPT_FORMAT_FAILED":
                        activity.sdPromptResId = R.string.sd_prompt_format_failed_emmc;
                        break;
                    case "SDPROMPT_FORMAT_ING":
                        activity.sdPromptResId = R.string.sd_prompt_format_ing_emmc;
                        break;
                    case "SDPROMPT_NEED_FORMAT":
                        activity.sdPromptResId = R.string.sd_prompt_need_format_emmc;
                        break;

                    case "SDPROMPT_OUT":
                        activity.sdPromptResId = R.string.sd_prompt_out_emmc;
                        break;
                    case "SDPROMPT_PREPARING":
                        activity.sdPromptResId = R.string.sd_prompt_preparing_emmc;
                        break;
                    case "SDPROMPT_PROTOCOL_ERROR":
                        // Unlike the other cases, protocol error reuses the resource that the SD
                        // card path uses rather than an eMMC-specific one.
                        activity.sdPromptResId = R.string.sd_prompt_protocol_error;
                        break;
                    case "SDPROMPT_SPEED_LOW":
                        activity.sdPromptResId = R.string.sd_prompt_speed_low_emmc;
                        break;

                    default:
                        activity.sdPromptResId = -1;
                        break;
                }
            } else
            {
                activity.sdPromptResId = -1;
            }
            // For example, "SDPROMPT_OUT" sends what 6 with arg1 set to
            // R.string.sd_prompt_out_emmc, and "SDPROMPT_AVAILABLE" sends arg1 -1. The what value
            // 6 keeps this apart from the SD card result, which PromptInfoThread sends as 5.
            Message workMsg = activity.messageHandler.obtainMessage();
            workMsg.what = 6;
            workMsg.arg1 = activity.sdPromptResId;
            activity.messageHandler.sendMessage(workMsg);
            // Logs the activity's camera id, channel and RTSP URL after the result has been
            // posted.
            m_2.g(new StringBuilder().append("onCreate mCamId = ").append(this.activity.camId).append(", camchnl = ").append(this.activity.camChannel).append(", mRtspURL = "), this.activity.rtspUrl, "PreviewActivity");
        }
    }
}
