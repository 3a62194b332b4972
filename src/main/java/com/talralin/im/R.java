package com.talralin.im;

public final class R {
  private R() {
  }

  public static final class id {
    private id() {
    }

    public static final int btn_accept = 2131230846;

    public static final int btn_decline = 2131230849;

    public static final int btn_float_accept = 2131230850;

    public static final int btn_float_decline = 2131230851;

    public static final int gl_horizontal_top = 2131230988;

    public static final int img_avatar = 2131231023;

    public static final int img_float_avatar = 2131231025;

    public static final int img_video_background = 2131231026;

    public static final int ivAccept = 2131231038;

    public static final int ivCamera = 2131231040;

    public static final int ivHangup = 2131231043;

    public static final int ivReject = 2131231048;

    public static final int ivSpeaker = 2131231049;

    public static final int ivSwitchCamera = 2131231050;

    public static final int iv_audio_view_icon = 2131231052;

    public static final int llCallWaiting = 2131231078;

    public static final int llCamera = 2131231079;

    public static final int llSpeaker = 2131231082;

    public static final int llSwitchCamera = 2131231083;

    public static final int rl_container = 2131231243;

    public static final int rl_layout_float_icon = 2131231245;

    public static final int rl_render_invitee = 2131231246;

    public static final int rl_render_inviter = 2131231247;

    public static final int rl_video_view = 2131231249;

    public static final int video_view = 2131231479;

    public static final int tvContent = 2131231412;

    public static final int tvNetStatus = 2131231413;

    public static final int tvTime = 2131231417;

    public static final int tv_call_status = 2131231428;

    public static final int tv_close = 2131231429;

    public static final int tv_desc = 2131231434;

    public static final int tv_float_desc = 2131231436;

    public static final int tv_float_title = 2131231437;

    public static final int tv_setting = 2131231454;

    public static final int tv_title = 2131231455;

    public static final int tx_cloud_view = 2131231460;
  }

  public static final class layout {
    private layout() {
    }

    public static final int activity_answer = 2131427356;

    public static final int activity_transit = 2131427370;

    public static final int dialog_float_tip = 2131427398;

    public static final int tuicallkit_activity_call_kit = 2131427516;

    public static final int tuicallkit_float_call_view = 2131427517;

    public static final int tuicallkit_incoming_float_view = 2131427518;

    public static final int tuicallkit_incoming_notification_view = 2131427519;

    public static final int tuicallkit_render_view_single = 2131427520;

    public static final int tuicallkit_video_view = 2131427521;
  }

  public static final class raw {
    private raw() {
    }

    public static final int examples_video = 2131755009;

    public static final int phone_dialing = 2131755011;

    public static final int phone_hangup = 2131755012;

    public static final int phone_ringing = 2131755013;
  }
}
