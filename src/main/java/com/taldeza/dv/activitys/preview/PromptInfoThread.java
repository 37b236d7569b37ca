/*
 * Reads the SD card prompt state for the device's IP on its own thread and maps it to a string
 * resource id. The raw state is stored in the activity's extraInfo and the id in sdPromptResId,
 * and the id goes to messageHandler as message 5 in arg1. When AutoTestConfig.enabled is set, it
 * also sets the GSR_SENSITIVITY parameter to a value chosen by the protocol's name.
 * EmmcPromptInfoThread writes the same sdPromptResId field, so the field keeps whichever result
 * was written last.
 */
package com.taldeza.dv.activitys.preview;

import app.activity.PermissionCheckActivity;

import android.os.Message;
import android.text.TextUtils;

import androidx.appcompat.widget.m_2;

import camera.CameraDevice;

import com.chewei.hicam.R;
import com.selnelor.cameralib.utils.StorageUtils;

import config.AutoTestConfig;

import text.StringBuilderUtil;

public final class PromptInfoThread extends Thread
{
    public final PermissionCheckActivity activity;

    public PromptInfoThread(PermissionCheckActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void run()
    {
        super.run();
        {
            CameraDevice device = StorageUtils.helper;
            // The prompt is requested for the IP held on the shared device object at the time this
            // runs.
            activity.extraInfo = device.getProtocol().getSdPrompt(device.ip);
            m_2.g(StringBuilderUtil.create("getPromptInfo() "), this.activity.extraInfo, "PreviewActivity");
            // Map the SD card state to a prompt string, -1 means no prompt
            if(this.activity.extraInfo != null)
            {
                switch(this.activity.extraInfo)
                {
                    case "SDPROMPT_AVAILABLE":
                        activity.sdPromptResId = -1;
                        break;

                    case "SDPROMPT_BUTT":
                        activity.sdPromptResId = R.string.sd_prompt_butt;
                        break;

                    case "SDPROMPT_DAMAGED_CHANGE":
                        activity.sdPromptResId = R.string.sd_prompt_damaged_change;
                        break;

                    case "SDPROMPT_ERROR_PLUG":
                        activity.sdPromptResId = R.string.sd_prompt_error_plug;
                        break;

                    case "SDPROMPT_FORMAT_FAILED":
                        activity.sdPromptResId = R.string.sd_prompt_format_failed;
                        break;
                    case "SDPROMPT_FORMAT_ING":
                        activity.sdPromptResId = R.string.sd_prompt_format_ing;
                        break;
                    case "SDPROMPT_NEED_FORMAT":
                        activity.sdPromptResId = R.string.sd_prompt_need_format;
                        break;

                    case "SDPROMPT_OUT":
                        activity.sdPromptResId = R.string.sd_prompt_out;
                        break;
                    case "SDPROMPT_PREPARING":
                        activity.sdPromptResId = R.string.sd_prompt_preparing;
                        break;
                    case "SDPROMPT_PROTOCOL_ERROR":
                        activity.sdPromptResId = R.string.sd_prompt_protocol_error;
                        break;
                    case "SDPROMPT_SPEED_LOW":
                        activity.sdPromptResId = R.string.sd_prompt_speed_low;
                        break;

                    default:
                        activity.sdPromptResId = -1;
                        break;
                }
            } else
            {
                activity.sdPromptResId = -1;
            }
            // For example, "SDPROMPT_NEED_FORMAT" sends what 5 with arg1 set to
            // R.string.sd_prompt_need_format. The message is sent before the auto-test step, so
            // the prompt does not wait on the parameter write.
            Message workMsg = activity.messageHandler.obtainMessage();
            workMsg.what = 5;
            workMsg.arg1 = activity.sdPromptResId;
            activity.messageHandler.sendMessage(workMsg);
            if(AutoTestConfig.enabled)
            {
                // The protocol name chooses the value string: "fvDvr" gets "high", "HimDvr" gets
                // "LEVEL2" and "HiDvr" gets "HIGH".
                String dvrType = device.getProtocol().getProtocolName();
                String gSensittiveDegree = null;
                // Names not listed leave gSensittiveDegree null.
                switch(dvrType)
                {
                    case "fvDvr":
                        gSensittiveDegree = "high";
                        break;

                    case "HimDvr" :
                        gSensittiveDegree = "LEVEL2";
                        break;

                    case "HiDvr":
                        gSensittiveDegree = "HIGH";
                        break;
                }
                // TextUtils.isEmpty is true for null, so protocols without a listed value send no
                // parameter.
                if(!TextUtils.isEmpty(gSensittiveDegree)) device.getProtocol().setParamValue(device.ip, null, "GSR_SENSITIVITY", gSensittiveDegree);
            }
            // Logs the activity's camera id, channel and RTSP URL once the work above is done.
            m_2.g(StringBuilderUtil.create("onCreate mCamId = ").append(this.activity.camId).append(", camchnl = ").append(this.activity.camChannel).append(", mRtspURL = "), this.activity.rtspUrl, "PreviewActivity");
        }
    }
}
