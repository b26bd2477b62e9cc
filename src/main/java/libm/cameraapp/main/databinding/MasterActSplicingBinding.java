/*
 * Abstract data-binding base for a large video playback screen. It holds 251 views: layout
 * containers, image and text views, seek and progress bars, rulers, rockers, a pager and two
 * player views, typed to their library classes. A subclass passes every view to the single
 * protected constructor, which forwards the observable-field count to ViewDataBinding and then
 * copies each argument into a public final field. Screen code reads these fields to drive live
 * view, playback, zoom and pan-tilt controls without looking anything up by id. The constructor
 * already sits at the JVM's parameter limit, so the view list cannot grow through it.
 */
package libm.cameraapp.main.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Typed view fields for the splicing stream layout; the Impl passes each view already cast from the
 * bindings array, in the order of the fields below.
 */
public abstract class MasterActSplicingBinding extends ViewDataBinding {

    // views
    public final android.view.View a;
    public final android.view.View actionBg;
    public final androidx.constraintlayout.widget.ConstraintLayout actionLayout;
    public final android.view.View auxView;
    public final android.view.View backgroundView;
    public final androidx.constraintlayout.widget.ConstraintLayout batteryLayout;
    /**
     * Typed as ViewBattery rather than View, so callers reach that class's own methods without
     * casting; whatever is passed in must be an instance of it.
     */
    public final libp.camera.ui.ViewBattery batteryView;
    public final androidx.constraintlayout.widget.ConstraintLayout belowToolbarPanel;
    public final android.view.View belowToolbarView;
    public final androidx.constraintlayout.widget.ConstraintLayout bottomLayout;
    public final android.view.View bottomToolbar;
    public final android.view.View btnAction;
    public final android.view.View btnHostFunction;
    public final android.view.View btnPlayback;
    public final android.widget.ImageView btnPlayerAudio;
    public final android.widget.ImageView btnPlayerStatus;
    public final android.widget.Button btnSplicingWarnTips;
    public final androidx.constraintlayout.widget.ConstraintLayout chargeLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout clLinkageTools;
    public final androidx.constraintlayout.widget.ConstraintLayout clLive;
    public final androidx.constraintlayout.widget.ConstraintLayout clLivePlayCloud;
    public final androidx.constraintlayout.widget.ConstraintLayout clLivePlaySd;
    public final androidx.constraintlayout.widget.ConstraintLayout closeButton;
    public final androidx.constraintlayout.widget.ConstraintLayout cloudLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout clPaused;
    public final androidx.constraintlayout.widget.ConstraintLayout clPlayRoot;
    public final androidx.constraintlayout.widget.ConstraintLayout clPtz;
    public final androidx.constraintlayout.widget.ConstraintLayout clSourceMenu;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingCloudExpire;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingLiveBottomBtn;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingLiveBottomContent;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingPlay;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingPlaybackRuler;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingStatBar;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingTitle;
    public final androidx.constraintlayout.widget.ConstraintLayout clSplicingWarnTips;
    public final androidx.constraintlayout.widget.ConstraintLayout clToolbar;
    public final androidx.constraintlayout.widget.ConstraintLayout clWarranty;
    public final androidx.constraintlayout.widget.ConstraintLayout clZoomRuler;
    public final androidx.constraintlayout.widget.ConstraintLayout controlBottomBar;
    public final androidx.constraintlayout.widget.ConstraintLayout controlContainer;
    public final androidx.constraintlayout.widget.ConstraintLayout controlGroup;
    public final androidx.constraintlayout.widget.ConstraintLayout controlIcon;
    public final androidx.constraintlayout.widget.ConstraintLayout controlImage;
    public final androidx.constraintlayout.widget.ConstraintLayout controlLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout controlOverlay;
    public final androidx.constraintlayout.widget.ConstraintLayout controlPanel;
    public final androidx.constraintlayout.widget.ConstraintLayout dateBar;
    public final android.view.View e;
    public final android.view.View extraView;
    public final android.view.View f;
    /**
     * Declared as MyFrameLayout, so the argument must be that class or a subclass, and callers can
     * use its own API directly.
     */
    public final libp.camera.ui.MyFrameLayout flSplicingTouch;
    /**
     * A plain FrameLayout, unlike the custom frame above, so only standard FrameLayout methods are
     * available through this field.
     */
    public final android.widget.FrameLayout flSplicingVideo;
    public final androidx.constraintlayout.widget.ConstraintLayout fullHostEntry;
    public final androidx.constraintlayout.widget.ConstraintLayout fullOption;
    public final androidx.constraintlayout.widget.ConstraintLayout fullPanel;
    public final androidx.constraintlayout.widget.ConstraintLayout fullPtzButton;
    public final androidx.constraintlayout.widget.ConstraintLayout fullRecordTimeLayout;
    public final android.view.View G;
    public final android.view.View g;
    public final android.view.View H;
    public final android.view.View h;
    public final android.view.View h0;
    public final android.view.View hideButton;
    public final android.view.View hintView;
    public final android.view.View I;
    /**
     * Held as IjkVideoView so player calls can be made on the field directly; the constructor
     * rejects any other view type at compile time.
     */
    public final libp.camera.com.ui.ijk.media.IjkVideoView ijkPlayer;
    public final android.widget.ImageView ivBattery;
    public final android.widget.ImageView ivChargeLightning;
    public final android.widget.ImageView ivChargeWarning;
    public final android.widget.ImageView ivCloudCollapse;
    public final android.widget.ImageView ivCloudEntry;
    public final android.widget.ImageView ivCloudToggle;
    public final android.widget.ImageView ivEthernet;
    public final android.widget.ImageView ivExitFull;
    public final android.widget.ImageView ivExtendedWarranty;
    public final android.widget.ImageView ivExtraMode;
    public final android.widget.ImageView ivExtraModeFull;
    public final android.widget.ImageView ivFinger;
    public final android.widget.ImageView ivFingerTrack;
    public final android.widget.ImageView ivLivePlayCloud;
    /**
     * Typed as ViewLinkageImage while the surrounding icons are plain ImageView, so this one
     * argument needs that specific class.
     */
    public final libp.camera.ui.ViewLinkageImage ivLivePlayLinkage;
    public final android.widget.ImageView ivLivePlaySd;
    public final android.widget.ImageView ivMore;
    public final android.widget.ImageView ivMoreLand;
    public final android.widget.ImageView ivPlayDetailedOpen;
    public final android.widget.ImageView ivPlayDetailedOpenFull;
    public final android.widget.ImageView ivPlayerIcon;
    public final android.widget.ImageView ivPtzClose;
    public final android.widget.ImageView ivResume;
    public final android.widget.ImageView ivSnapshot;
    public final android.widget.ImageView ivSourceMenu;
    public final android.widget.ImageView ivSplicingAllSetting;
    public final android.widget.ImageView ivSplicingBack;
    public final android.widget.ImageView ivSplicingEquipmentSignal;
    public final android.widget.ImageView ivSplicingLiveFull;
    public final android.widget.ImageView ivSplicingLiveFullHdsd;
    public final android.widget.ImageView ivSplicingLiveFullMute;
    public final android.widget.ImageView ivSplicingLiveFullRecord;
    public final android.widget.ImageView ivSplicingLiveFullSignal;
    public final android.widget.ImageView ivSplicingLiveFullSnap;
    public final android.widget.ImageView ivSplicingLiveFullSpeak;
    public final android.widget.ImageView ivSplicingLiveMute;
    public final android.widget.ImageView ivSplicingLiveRecord;
    public final android.widget.ImageView ivSplicingLiveRecordPoint;
    public final android.widget.ImageView ivSplicingLiveSnap;
    public final android.widget.ImageView ivSplicingLiveSpeak;
    public final android.widget.ImageView ivSplicingSlalarm;
    public final android.widget.ImageView ivSplicingSplicingHdsd;
    public final android.widget.ImageView ivSplicingTrack;
    public final android.widget.ImageView ivSplicingTrackSmall;
    public final android.widget.ImageView ivTipClose;
    public final android.widget.ImageView ivWarrantyClose;
    public final android.widget.ImageView ivZoomIn;
    public final android.widget.ImageView ivZoomOut;
    public final android.widget.ImageView ivZoomRulerMinus;
    public final android.widget.ImageView ivZoomRulerPlus;
    public final android.view.View j;
    public final android.view.View k0;
    public final android.view.View L;
    public final android.view.View l;
    public final android.view.View l0;
    public final android.view.View l1;
    public final androidx.constraintlayout.widget.ConstraintLayout landscapeControlLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout landscapeRecordLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout landscapeSnapLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout landscapeTalkLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutAlarm;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutBackControls;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutFold;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutFoldContent;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutFreeCloud;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutHostMenu;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutLiveOption;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutMore;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackBar;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackTime;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackTitle;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackTools;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutProgress;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutRocker;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutRulerOverlay;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSetting;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutSnapshot;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTimeButtons;
    public final androidx.constraintlayout.widget.ConstraintLayout layoutTrackTip;
    public final androidx.constraintlayout.widget.ConstraintLayout liveBottomBar;
    public final androidx.constraintlayout.widget.ConstraintLayout liveControlLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout liveFunctionBar;
    public final androidx.constraintlayout.widget.ConstraintLayout liveInfoBar;
    public final androidx.constraintlayout.widget.ConstraintLayout liveMenu;
    public final androidx.constraintlayout.widget.ConstraintLayout livePromptLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout liveSideBar;
    public final androidx.constraintlayout.widget.ConstraintLayout liveStatusLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout liveToolBar;
    public final androidx.constraintlayout.widget.ConstraintLayout liveTopBar;
    public final android.widget.LinearLayout llLivePlayLinkage;
    public final android.view.View llPositionController;
    /**
     * Typed as ProgressBar, so progress and visibility can be set on it without a cast.
     */
    public final android.widget.ProgressBar loadingView;
    public final android.view.View M;
    public final android.view.View m;
    public final android.view.View m0;
    public final android.view.View nextButton;
    public final android.view.View noRecordView;
    public final androidx.constraintlayout.widget.ConstraintLayout noticeView;
    /**
     * Held as NPlayer; together with ijkPlayer this binding exposes two separate player views,
     * each of its own class.
     */
    public final libp.camera.player.NPlayer nPlayer;
    public final android.view.View O;
    public final android.view.View overlayView;
    public final android.view.View P;
    public final android.view.View personTrackView;
    public final androidx.constraintlayout.widget.ConstraintLayout playbackLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout playbackTipLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout playControlBottom;
    public final android.widget.TextView playControlDuration;
    public final android.widget.ImageView playControlFull;
    public final android.widget.ImageView playControlMute;
    public final android.widget.TextView playControlPosition;
    public final android.widget.ImageView playControlRecord;
    /**
     * Typed as SeekBar, so callers can read progress and attach a change listener directly through
     * this field.
     */
    public final android.widget.SeekBar playControlSeek;
    public final android.widget.ImageView playControlSnap;
    public final android.widget.ImageView playControlStart;
    public final androidx.constraintlayout.widget.ConstraintLayout portraitBar;
    public final androidx.constraintlayout.widget.ConstraintLayout portraitMenu;
    public final androidx.constraintlayout.widget.ConstraintLayout portraitOption;
    public final android.view.View prevButton;
    public final android.view.View ptzHint;
    public final android.view.View Q;
    public final android.view.View q;
    public final android.view.View q0;
    public final android.view.View r;
    public final android.view.View R_2;
    public final androidx.constraintlayout.widget.ConstraintLayout recordMenu;
    public final androidx.constraintlayout.widget.ConstraintLayout recordTimeLayout;
    public final android.view.View rvTimeAxis;
    public final android.view.View s0;
    public final androidx.constraintlayout.widget.ConstraintLayout sdLayout;
    public final android.view.View shRlMotionAlbum;
    public final androidx.constraintlayout.widget.ConstraintLayout signalLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout splicingContainer;
    public final androidx.constraintlayout.widget.ConstraintLayout splicingContent;
    public final androidx.constraintlayout.widget.ConstraintLayout switchBar;
    public final android.view.View T;
    public final android.widget.TextView tipsText;
    public final androidx.appcompat.widget.Toolbar toolbar;
    /**
     * trvSplicingCloudRuler and trvSplicingSdRuler share the ViewRunTimeRuler type and sit next to
     * each other in the constructor, so swapping their arguments would compile without error.
     */
    public final libp.camera.ui.ruler.ViewRunTimeRuler trvSplicingCloudRuler;
    public final libp.camera.ui.ruler.ViewRunTimeRuler trvSplicingSdRuler;
    public final android.widget.TextView tvBackLive;
    public final android.widget.TextView tvCloudTip;
    public final android.widget.TextView tvFakeLoading;
    public final android.widget.TextView tvLivePlayCloud;
    public final android.widget.TextView tvLivePlaySd;
    public final android.widget.TextView tvPlayDetailedClose;
    public final android.widget.TextView tvPlayerCache;
    public final android.widget.TextView tvPlayerProgress;
    public final android.widget.TextView tvPushType;
    public final android.widget.TextView tvSplicingCloudBack;
    public final android.widget.TextView tvSplicingCloudExpire;
    public final android.widget.TextView tvSplicingCloudRulerLoad;
    public final android.widget.TextView tvSplicingDevName;
    public final android.widget.TextView tvSplicingKb;
    public final android.widget.TextView tvSplicingLiveFullKb;
    public final android.widget.TextView tvSplicingLiveFullLives;
    public final android.widget.TextView tvSplicingLiveRecordTime;
    public final android.widget.TextView tvSplicingLives;
    public final android.widget.TextView tvSplicingPlaybackDate;
    public final android.widget.TextView tvSplicingPlaybackEvent;
    public final android.widget.TextView tvSplicingQuickSetting;
    public final android.widget.TextView tvSplicingSdBack;
    public final android.widget.TextView tvSplicingShake;
    public final android.widget.TextView tvSplicingWarnTips;
    public final android.widget.TextView tvTip;
    public final android.widget.TextView tvTitle;
    public final androidx.constraintlayout.widget.ConstraintLayout upgradeLayout;
    public final android.widget.TextView upgradeText;
    public final android.view.View V;
    public final android.view.View v;
    public final androidx.constraintlayout.widget.ConstraintLayout viewFoldBar;
    public final android.view.View viewPtzExpand;
    /**
     * viewRocker and viewRockerMini are both ViewRocker; they are told apart only by parameter
     * position.
     */
    public final libp.camera.ui.ViewRocker viewRocker;
    public final libp.camera.ui.ViewRocker viewRockerMini;
    public final android.view.View viewSplicingBottom;
    public final android.view.View viewSplicingFrame;
    /**
     * Typed as NoScrollViewPager, so pager methods such as setting an adapter can be called on it
     * directly.
     */
    public final libp.camera.ui.NoScrollViewPager vpBack;
    public final android.view.View W;
    public final android.view.View W0;
    public final android.view.View X;
    public final android.view.View Z;
    public final android.view.View z;
    /**
     * zoomRulerLand and zoomRulerPort are both ViewZoomRuler and are matched by position alone.
     */
    public final libp.camera.ui.ruler.ViewZoomRuler zoomRulerLand;
    public final libp.camera.ui.ruler.ViewZoomRuler zoomRulerPort;
    /**
     * Last field and last parameter, placed after zoomRulerPort rather than among the other iv
     * fields, so an argument list built in alphabetical order would put the wrong view here.
     */
    public final android.widget.ImageView ivSplicingQuickSetting;

    /**
     * There are 254 declared parameters (bindingComponent, root, fields and 251 views). Adding the
     * implicit this gives 255 slots, the JVM maximum for a method descriptor, so one more view
     * parameter would no longer compile. Many parameters are plain View and several differ only by
     * letter case, so arguments are matched purely by position and a swap between two of the same
     * type compiles silently.
     */
    protected MasterActSplicingBinding(Object bindingComponent, View root, int fields,
            android.view.View a,
            android.view.View actionBg,
            androidx.constraintlayout.widget.ConstraintLayout actionLayout,
            android.view.View auxView,
            android.view.View backgroundView,
            androidx.constraintlayout.widget.ConstraintLayout batteryLayout,
            libp.camera.ui.ViewBattery batteryView,
            androidx.constraintlayout.widget.ConstraintLayout belowToolbarPanel,
            android.view.View belowToolbarView,
            androidx.constraintlayout.widget.ConstraintLayout bottomLayout,
            android.view.View bottomToolbar,
            android.view.View btnAction,
            android.view.View btnHostFunction,
            android.view.View btnPlayback,
            android.widget.ImageView btnPlayerAudio,
            android.widget.ImageView btnPlayerStatus,
            android.widget.Button btnSplicingWarnTips,
            androidx.constraintlayout.widget.ConstraintLayout chargeLayout,
            androidx.constraintlayout.widget.ConstraintLayout clLinkageTools,
            androidx.constraintlayout.widget.ConstraintLayout clLive,
            androidx.constraintlayout.widget.ConstraintLayout clLivePlayCloud,
            androidx.constraintlayout.widget.ConstraintLayout clLivePlaySd,
            androidx.constraintlayout.widget.ConstraintLayout closeButton,
            androidx.constraintlayout.widget.ConstraintLayout cloudLayout,
            androidx.constraintlayout.widget.ConstraintLayout clPaused,
            androidx.constraintlayout.widget.ConstraintLayout clPlayRoot,
            androidx.constraintlayout.widget.ConstraintLayout clPtz,
            androidx.constraintlayout.widget.ConstraintLayout clSourceMenu,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingCloudExpire,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingLiveBottomBtn,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingLiveBottomContent,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingPlay,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingPlaybackRuler,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingStatBar,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingTitle,
            androidx.constraintlayout.widget.ConstraintLayout clSplicingWarnTips,
            androidx.constraintlayout.widget.ConstraintLayout clToolbar,
            androidx.constraintlayout.widget.ConstraintLayout clWarranty,
            androidx.constraintlayout.widget.ConstraintLayout clZoomRuler,
            androidx.constraintlayout.widget.ConstraintLayout controlBottomBar,
            androidx.constraintlayout.widget.ConstraintLayout controlContainer,
            androidx.constraintlayout.widget.ConstraintLayout controlGroup,
            androidx.constraintlayout.widget.ConstraintLayout controlIcon,
            androidx.constraintlayout.widget.ConstraintLayout controlImage,
            androidx.constraintlayout.widget.ConstraintLayout controlLayout,
            androidx.constraintlayout.widget.ConstraintLayout controlOverlay,
            androidx.constraintlayout.widget.ConstraintLayout controlPanel,
            androidx.constraintlayout.widget.ConstraintLayout dateBar,
            android.view.View e,
            android.view.View extraView,
            android.view.View f,
            libp.camera.ui.MyFrameLayout flSplicingTouch,
            android.widget.FrameLayout flSplicingVideo,
            androidx.constraintlayout.widget.ConstraintLayout fullHostEntry,
            androidx.constraintlayout.widget.ConstraintLayout fullOption,
            androidx.constraintlayout.widget.ConstraintLayout fullPanel,
            androidx.constraintlayout.widget.ConstraintLayout fullPtzButton,
            androidx.constraintlayout.widget.ConstraintLayout fullRecordTimeLayout,
            android.view.View G,
            android.view.View g,
            android.view.View H,
            android.view.View h,
            android.view.View h0,
            android.view.View hideButton,
            android.view.View hintView,
            android.view.View I,
            libp.camera.com.ui.ijk.media.IjkVideoView ijkPlayer,
            android.widget.ImageView ivBattery,
            android.widget.ImageView ivChargeLightning,
            android.widget.ImageView ivChargeWarning,
            android.widget.ImageView ivCloudCollapse,
            android.widget.ImageView ivCloudEntry,
            android.widget.ImageView ivCloudToggle,
            android.widget.ImageView ivEthernet,
            android.widget.ImageView ivExitFull,
            android.widget.ImageView ivExtendedWarranty,
            android.widget.ImageView ivExtraMode,
            android.widget.ImageView ivExtraModeFull,
            android.widget.ImageView ivFinger,
            android.widget.ImageView ivFingerTrack,
            android.widget.ImageView ivLivePlayCloud,
            libp.camera.ui.ViewLinkageImage ivLivePlayLinkage,
            android.widget.ImageView ivLivePlaySd,
            android.widget.ImageView ivMore,
            android.widget.ImageView ivMoreLand,
            android.widget.ImageView ivPlayDetailedOpen,
            android.widget.ImageView ivPlayDetailedOpenFull,
            android.widget.ImageView ivPlayerIcon,
            android.widget.ImageView ivPtzClose,
            android.widget.ImageView ivResume,
            android.widget.ImageView ivSnapshot,
            android.widget.ImageView ivSourceMenu,
            android.widget.ImageView ivSplicingAllSetting,
            android.widget.ImageView ivSplicingBack,
            android.widget.ImageView ivSplicingEquipmentSignal,
            android.widget.ImageView ivSplicingLiveFull,
            android.widget.ImageView ivSplicingLiveFullHdsd,
            android.widget.ImageView ivSplicingLiveFullMute,
            android.widget.ImageView ivSplicingLiveFullRecord,
            android.widget.ImageView ivSplicingLiveFullSignal,
            android.widget.ImageView ivSplicingLiveFullSnap,
            android.widget.ImageView ivSplicingLiveFullSpeak,
            android.widget.ImageView ivSplicingLiveMute,
            android.widget.ImageView ivSplicingLiveRecord,
            android.widget.ImageView ivSplicingLiveRecordPoint,
            android.widget.ImageView ivSplicingLiveSnap,
            android.widget.ImageView ivSplicingLiveSpeak,
            android.widget.ImageView ivSplicingSlalarm,
            android.widget.ImageView ivSplicingSplicingHdsd,
            android.widget.ImageView ivSplicingTrack,
            android.widget.ImageView ivSplicingTrackSmall,
            android.widget.ImageView ivTipClose,
            android.widget.ImageView ivWarrantyClose,
            android.widget.ImageView ivZoomIn,
            android.widget.ImageView ivZoomOut,
            android.widget.ImageView ivZoomRulerMinus,
            android.widget.ImageView ivZoomRulerPlus,
            android.view.View j,
            android.view.View k0,
            android.view.View L,
            android.view.View l,
            android.view.View l0,
            android.view.View l1,
            androidx.constraintlayout.widget.ConstraintLayout landscapeControlLayout,
            androidx.constraintlayout.widget.ConstraintLayout landscapeRecordLayout,
            androidx.constraintlayout.widget.ConstraintLayout landscapeSnapLayout,
            androidx.constraintlayout.widget.ConstraintLayout landscapeTalkLayout,
            androidx.constraintlayout.widget.ConstraintLayout layoutAlarm,
            androidx.constraintlayout.widget.ConstraintLayout layoutBackControls,
            androidx.constraintlayout.widget.ConstraintLayout layoutFold,
            androidx.constraintlayout.widget.ConstraintLayout layoutFoldContent,
            androidx.constraintlayout.widget.ConstraintLayout layoutFreeCloud,
            androidx.constraintlayout.widget.ConstraintLayout layoutHostMenu,
            androidx.constraintlayout.widget.ConstraintLayout layoutLiveOption,
            androidx.constraintlayout.widget.ConstraintLayout layoutMore,
            androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackBar,
            androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackTime,
            androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackTitle,
            androidx.constraintlayout.widget.ConstraintLayout layoutPlaybackTools,
            androidx.constraintlayout.widget.ConstraintLayout layoutProgress,
            androidx.constraintlayout.widget.ConstraintLayout layoutRocker,
            androidx.constraintlayout.widget.ConstraintLayout layoutRulerOverlay,
            androidx.constraintlayout.widget.ConstraintLayout layoutSetting,
            androidx.constraintlayout.widget.ConstraintLayout layoutSnapshot,
            androidx.constraintlayout.widget.ConstraintLayout layoutTimeButtons,
            androidx.constraintlayout.widget.ConstraintLayout layoutTrackTip,
            androidx.constraintlayout.widget.ConstraintLayout liveBottomBar,
            androidx.constraintlayout.widget.ConstraintLayout liveControlLayout,
            androidx.constraintlayout.widget.ConstraintLayout liveFunctionBar,
            androidx.constraintlayout.widget.ConstraintLayout liveInfoBar,
            androidx.constraintlayout.widget.ConstraintLayout liveMenu,
            androidx.constraintlayout.widget.ConstraintLayout livePromptLayout,
            androidx.constraintlayout.widget.ConstraintLayout liveSideBar,
            androidx.constraintlayout.widget.ConstraintLayout liveStatusLayout,
            androidx.constraintlayout.widget.ConstraintLayout liveToolBar,
            androidx.constraintlayout.widget.ConstraintLayout liveTopBar,
            android.widget.LinearLayout llLivePlayLinkage,
            android.view.View llPositionController,
            android.widget.ProgressBar loadingView,
            android.view.View M,
            android.view.View m,
            android.view.View m0,
            android.view.View nextButton,
            android.view.View noRecordView,
            androidx.constraintlayout.widget.ConstraintLayout noticeView,
            libp.camera.player.NPlayer nPlayer,
            android.view.View O,
            android.view.View overlayView,
            android.view.View P,
            android.view.View personTrackView,
            androidx.constraintlayout.widget.ConstraintLayout playbackLayout,
            androidx.constraintlayout.widget.ConstraintLayout playbackTipLayout,
            androidx.constraintlayout.widget.ConstraintLayout playControlBottom,
            android.widget.TextView playControlDuration,
            android.widget.ImageView playControlFull,
            android.widget.ImageView playControlMute,
            android.widget.TextView playControlPosition,
            android.widget.ImageView playControlRecord,
            android.widget.SeekBar playControlSeek,
            android.widget.ImageView playControlSnap,
            android.widget.ImageView playControlStart,
            androidx.constraintlayout.widget.ConstraintLayout portraitBar,
            androidx.constraintlayout.widget.ConstraintLayout portraitMenu,
            androidx.constraintlayout.widget.ConstraintLayout portraitOption,
            android.view.View prevButton,
            android.view.View ptzHint,
            android.view.View Q,
            android.view.View q,
            android.view.View q0,
            android.view.View r,
            android.view.View R_2,
            androidx.constraintlayout.widget.ConstraintLayout recordMenu,
            androidx.constraintlayout.widget.ConstraintLayout recordTimeLayout,
            android.view.View rvTimeAxis,
            android.view.View s0,
            androidx.constraintlayout.widget.ConstraintLayout sdLayout,
            android.view.View shRlMotionAlbum,
            androidx.constraintlayout.widget.ConstraintLayout signalLayout,
            androidx.constraintlayout.widget.ConstraintLayout splicingContainer,
            androidx.constraintlayout.widget.ConstraintLayout splicingContent,
            androidx.constraintlayout.widget.ConstraintLayout switchBar,
            android.view.View T,
            android.widget.TextView tipsText,
            androidx.appcompat.widget.Toolbar toolbar,
            libp.camera.ui.ruler.ViewRunTimeRuler trvSplicingCloudRuler,
            libp.camera.ui.ruler.ViewRunTimeRuler trvSplicingSdRuler,
            android.widget.TextView tvBackLive,
            android.widget.TextView tvCloudTip,
            android.widget.TextView tvFakeLoading,
            android.widget.TextView tvLivePlayCloud,
            android.widget.TextView tvLivePlaySd,
            android.widget.TextView tvPlayDetailedClose,
            android.widget.TextView tvPlayerCache,
            android.widget.TextView tvPlayerProgress,
            android.widget.TextView tvPushType,
            android.widget.TextView tvSplicingCloudBack,
            android.widget.TextView tvSplicingCloudExpire,
            android.widget.TextView tvSplicingCloudRulerLoad,
            android.widget.TextView tvSplicingDevName,
            android.widget.TextView tvSplicingKb,
            android.widget.TextView tvSplicingLiveFullKb,
            android.widget.TextView tvSplicingLiveFullLives,
            android.widget.TextView tvSplicingLiveRecordTime,
            android.widget.TextView tvSplicingLives,
            android.widget.TextView tvSplicingPlaybackDate,
            android.widget.TextView tvSplicingPlaybackEvent,
            android.widget.TextView tvSplicingQuickSetting,
            android.widget.TextView tvSplicingSdBack,
            android.widget.TextView tvSplicingShake,
            android.widget.TextView tvSplicingWarnTips,
            android.widget.TextView tvTip,
            android.widget.TextView tvTitle,
            androidx.constraintlayout.widget.ConstraintLayout upgradeLayout,
            android.widget.TextView upgradeText,
            android.view.View V,
            android.view.View v,
            androidx.constraintlayout.widget.ConstraintLayout viewFoldBar,
            android.view.View viewPtzExpand,
            libp.camera.ui.ViewRocker viewRocker,
            libp.camera.ui.ViewRocker viewRockerMini,
            android.view.View viewSplicingBottom,
            android.view.View viewSplicingFrame,
            libp.camera.ui.NoScrollViewPager vpBack,
            android.view.View W,
            android.view.View W0,
            android.view.View X,
            android.view.View Z,
            android.view.View z,
            libp.camera.ui.ruler.ViewZoomRuler zoomRulerLand,
            libp.camera.ui.ruler.ViewZoomRuler zoomRulerPort,
            android.widget.ImageView ivSplicingQuickSetting) {
        // Runs before any field below is set. fields is the number of observable fields to track,
        // and ViewDataBinding sizes its listener storage from it.
        super(bindingComponent, root, fields);
        // Each assignment copies the reference exactly as passed, with no null check. Because the
        // fields are final, the binding keeps these same view instances for its lifetime.
        this.a = a;
        this.actionBg = actionBg;
        this.actionLayout = actionLayout;
        this.auxView = auxView;
        this.backgroundView = backgroundView;
        this.batteryLayout = batteryLayout;
        this.batteryView = batteryView;
        this.belowToolbarPanel = belowToolbarPanel;
        this.belowToolbarView = belowToolbarView;
        this.bottomLayout = bottomLayout;
        this.bottomToolbar = bottomToolbar;
        this.btnAction = btnAction;
        this.btnHostFunction = btnHostFunction;
        this.btnPlayback = btnPlayback;
        this.btnPlayerAudio = btnPlayerAudio;
        this.btnPlayerStatus = btnPlayerStatus;
        this.btnSplicingWarnTips = btnSplicingWarnTips;
        this.chargeLayout = chargeLayout;
        this.clLinkageTools = clLinkageTools;
        this.clLive = clLive;
        this.clLivePlayCloud = clLivePlayCloud;
        this.clLivePlaySd = clLivePlaySd;
        this.closeButton = closeButton;
        this.cloudLayout = cloudLayout;
        this.clPaused = clPaused;
        this.clPlayRoot = clPlayRoot;
        this.clPtz = clPtz;
        this.clSourceMenu = clSourceMenu;
        this.clSplicingCloudExpire = clSplicingCloudExpire;
        this.clSplicingLiveBottomBtn = clSplicingLiveBottomBtn;
        this.clSplicingLiveBottomContent = clSplicingLiveBottomContent;
        this.clSplicingPlay = clSplicingPlay;
        this.clSplicingPlaybackRuler = clSplicingPlaybackRuler;
        this.clSplicingStatBar = clSplicingStatBar;
        this.clSplicingTitle = clSplicingTitle;
        this.clSplicingWarnTips = clSplicingWarnTips;
        this.clToolbar = clToolbar;
        this.clWarranty = clWarranty;
        this.clZoomRuler = clZoomRuler;
        this.controlBottomBar = controlBottomBar;
        this.controlContainer = controlContainer;
        this.controlGroup = controlGroup;
        this.controlIcon = controlIcon;
        this.controlImage = controlImage;
        this.controlLayout = controlLayout;
        this.controlOverlay = controlOverlay;
        this.controlPanel = controlPanel;
        this.dateBar = dateBar;
        this.e = e;
        this.extraView = extraView;
        this.f = f;
        this.flSplicingTouch = flSplicingTouch;
        this.flSplicingVideo = flSplicingVideo;
        this.fullHostEntry = fullHostEntry;
        this.fullOption = fullOption;
        this.fullPanel = fullPanel;
        this.fullPtzButton = fullPtzButton;
        this.fullRecordTimeLayout = fullRecordTimeLayout;
        // Names that differ only by case, such as G and g, are separate fields; each is assigned
        // solely from the parameter spelled identically.
        this.G = G;
        this.g = g;
        this.H = H;
        this.h = h;
        this.h0 = h0;
        this.hideButton = hideButton;
        this.hintView = hintView;
        this.I = I;
        this.ijkPlayer = ijkPlayer;
        this.ivBattery = ivBattery;
        this.ivChargeLightning = ivChargeLightning;
        this.ivChargeWarning = ivChargeWarning;
        this.ivCloudCollapse = ivCloudCollapse;
        this.ivCloudEntry = ivCloudEntry;
        this.ivCloudToggle = ivCloudToggle;
        this.ivEthernet = ivEthernet;
        this.ivExitFull = ivExitFull;
        this.ivExtendedWarranty = ivExtendedWarranty;
        this.ivExtraMode = ivExtraMode;
        this.ivExtraModeFull = ivExtraModeFull;
        this.ivFinger = ivFinger;
        this.ivFingerTrack = ivFingerTrack;
        this.ivLivePlayCloud = ivLivePlayCloud;
        this.ivLivePlayLinkage = ivLivePlayLinkage;
        this.ivLivePlaySd = ivLivePlaySd;
        this.ivMore = ivMore;
        this.ivMoreLand = ivMoreLand;
        this.ivPlayDetailedOpen = ivPlayDetailedOpen;
        this.ivPlayDetailedOpenFull = ivPlayDetailedOpenFull;
        this.ivPlayerIcon = ivPlayerIcon;
        this.ivPtzClose = ivPtzClose;
        this.ivResume = ivResume;
        this.ivSnapshot = ivSnapshot;
        this.ivSourceMenu = ivSourceMenu;
        this.ivSplicingAllSetting = ivSplicingAllSetting;
        this.ivSplicingBack = ivSplicingBack;
        this.ivSplicingEquipmentSignal = ivSplicingEquipmentSignal;
        this.ivSplicingLiveFull = ivSplicingLiveFull;
        this.ivSplicingLiveFullHdsd = ivSplicingLiveFullHdsd;
        this.ivSplicingLiveFullMute = ivSplicingLiveFullMute;
        this.ivSplicingLiveFullRecord = ivSplicingLiveFullRecord;
        this.ivSplicingLiveFullSignal = ivSplicingLiveFullSignal;
        this.ivSplicingLiveFullSnap = ivSplicingLiveFullSnap;
        this.ivSplicingLiveFullSpeak = ivSplicingLiveFullSpeak;
        this.ivSplicingLiveMute = ivSplicingLiveMute;
        this.ivSplicingLiveRecord = ivSplicingLiveRecord;
        this.ivSplicingLiveRecordPoint = ivSplicingLiveRecordPoint;
        this.ivSplicingLiveSnap = ivSplicingLiveSnap;
        this.ivSplicingLiveSpeak = ivSplicingLiveSpeak;
        this.ivSplicingSlalarm = ivSplicingSlalarm;
        this.ivSplicingSplicingHdsd = ivSplicingSplicingHdsd;
        this.ivSplicingTrack = ivSplicingTrack;
        this.ivSplicingTrackSmall = ivSplicingTrackSmall;
        this.ivTipClose = ivTipClose;
        this.ivWarrantyClose = ivWarrantyClose;
        this.ivZoomIn = ivZoomIn;
        this.ivZoomOut = ivZoomOut;
        this.ivZoomRulerMinus = ivZoomRulerMinus;
        this.ivZoomRulerPlus = ivZoomRulerPlus;
        this.j = j;
        this.k0 = k0;
        this.L = L;
        this.l = l;
        this.l0 = l0;
        this.l1 = l1;
        this.landscapeControlLayout = landscapeControlLayout;
        this.landscapeRecordLayout = landscapeRecordLayout;
        this.landscapeSnapLayout = landscapeSnapLayout;
        this.landscapeTalkLayout = landscapeTalkLayout;
        this.layoutAlarm = layoutAlarm;
        this.layoutBackControls = layoutBackControls;
        this.layoutFold = layoutFold;
        this.layoutFoldContent = layoutFoldContent;
        this.layoutFreeCloud = layoutFreeCloud;
        this.layoutHostMenu = layoutHostMenu;
        this.layoutLiveOption = layoutLiveOption;
        this.layoutMore = layoutMore;
        this.layoutPlaybackBar = layoutPlaybackBar;
        this.layoutPlaybackTime = layoutPlaybackTime;
        this.layoutPlaybackTitle = layoutPlaybackTitle;
        this.layoutPlaybackTools = layoutPlaybackTools;
        this.layoutProgress = layoutProgress;
        this.layoutRocker = layoutRocker;
        this.layoutRulerOverlay = layoutRulerOverlay;
        this.layoutSetting = layoutSetting;
        this.layoutSnapshot = layoutSnapshot;
        this.layoutTimeButtons = layoutTimeButtons;
        this.layoutTrackTip = layoutTrackTip;
        this.liveBottomBar = liveBottomBar;
        this.liveControlLayout = liveControlLayout;
        this.liveFunctionBar = liveFunctionBar;
        this.liveInfoBar = liveInfoBar;
        this.liveMenu = liveMenu;
        this.livePromptLayout = livePromptLayout;
        this.liveSideBar = liveSideBar;
        this.liveStatusLayout = liveStatusLayout;
        this.liveToolBar = liveToolBar;
        this.liveTopBar = liveTopBar;
        this.llLivePlayLinkage = llLivePlayLinkage;
        this.llPositionController = llPositionController;
        this.loadingView = loadingView;
        this.M = M;
        this.m = m;
        this.m0 = m0;
        this.nextButton = nextButton;
        this.noRecordView = noRecordView;
        this.noticeView = noticeView;
        this.nPlayer = nPlayer;
        this.O = O;
        this.overlayView = overlayView;
        this.P = P;
        this.personTrackView = personTrackView;
        this.playbackLayout = playbackLayout;
        this.playbackTipLayout = playbackTipLayout;
        this.playControlBottom = playControlBottom;
        this.playControlDuration = playControlDuration;
        this.playControlFull = playControlFull;
        this.playControlMute = playControlMute;
        this.playControlPosition = playControlPosition;
        this.playControlRecord = playControlRecord;
        this.playControlSeek = playControlSeek;
        this.playControlSnap = playControlSnap;
        this.playControlStart = playControlStart;
        this.portraitBar = portraitBar;
        this.portraitMenu = portraitMenu;
        this.portraitOption = portraitOption;
        this.prevButton = prevButton;
        this.ptzHint = ptzHint;
        this.Q = Q;
        this.q = q;
        this.q0 = q0;
        this.r = r;
        this.R_2 = R_2;
        this.recordMenu = recordMenu;
        this.recordTimeLayout = recordTimeLayout;
        this.rvTimeAxis = rvTimeAxis;
        this.s0 = s0;
        this.sdLayout = sdLayout;
        this.shRlMotionAlbum = shRlMotionAlbum;
        this.signalLayout = signalLayout;
        this.splicingContainer = splicingContainer;
        this.splicingContent = splicingContent;
        this.switchBar = switchBar;
        this.T = T;
        this.tipsText = tipsText;
        this.toolbar = toolbar;
        this.trvSplicingCloudRuler = trvSplicingCloudRuler;
        this.trvSplicingSdRuler = trvSplicingSdRuler;
        this.tvBackLive = tvBackLive;
        this.tvCloudTip = tvCloudTip;
        this.tvFakeLoading = tvFakeLoading;
        this.tvLivePlayCloud = tvLivePlayCloud;
        this.tvLivePlaySd = tvLivePlaySd;
        this.tvPlayDetailedClose = tvPlayDetailedClose;
        this.tvPlayerCache = tvPlayerCache;
        this.tvPlayerProgress = tvPlayerProgress;
        this.tvPushType = tvPushType;
        this.tvSplicingCloudBack = tvSplicingCloudBack;
        this.tvSplicingCloudExpire = tvSplicingCloudExpire;
        this.tvSplicingCloudRulerLoad = tvSplicingCloudRulerLoad;
        this.tvSplicingDevName = tvSplicingDevName;
        this.tvSplicingKb = tvSplicingKb;
        this.tvSplicingLiveFullKb = tvSplicingLiveFullKb;
        this.tvSplicingLiveFullLives = tvSplicingLiveFullLives;
        this.tvSplicingLiveRecordTime = tvSplicingLiveRecordTime;
        this.tvSplicingLives = tvSplicingLives;
        this.tvSplicingPlaybackDate = tvSplicingPlaybackDate;
        this.tvSplicingPlaybackEvent = tvSplicingPlaybackEvent;
        this.tvSplicingQuickSetting = tvSplicingQuickSetting;
        this.tvSplicingSdBack = tvSplicingSdBack;
        this.tvSplicingShake = tvSplicingShake;
        this.tvSplicingWarnTips = tvSplicingWarnTips;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
        this.upgradeLayout = upgradeLayout;
        this.upgradeText = upgradeText;
        this.V = V;
        this.v = v;
        this.viewFoldBar = viewFoldBar;
        this.viewPtzExpand = viewPtzExpand;
        this.viewRocker = viewRocker;
        this.viewRockerMini = viewRockerMini;
        this.viewSplicingBottom = viewSplicingBottom;
        this.viewSplicingFrame = viewSplicingFrame;
        this.vpBack = vpBack;
        this.W = W;
        this.W0 = W0;
        this.X = X;
        this.Z = Z;
        this.z = z;
        this.zoomRulerLand = zoomRulerLand;
        this.zoomRulerPort = zoomRulerPort;
        // Pairs with the final parameter; if the parameter list is reordered, this field still
        // receives whatever argument now sits in that last position.
        this.ivSplicingQuickSetting = ivSplicingQuickSetting;
    }
}
