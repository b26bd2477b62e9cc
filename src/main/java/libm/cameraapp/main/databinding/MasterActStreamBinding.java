/*
 * Holds typed references to the views of one camera stream screen, so callers reach each widget
 * through a named field instead of looking it up by id. It is an abstract ViewDataBinding
 * subclass. A subclass invokes the protected constructor, which passes the binding component, root
 * view and local field count to ViewDataBinding and then stores each view argument in the matching
 * public final field. Nothing declared here is read or changed after construction, so every field
 * keeps the reference it was given for the binding's whole lifetime.
 */
package libm.cameraapp.main.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import libp.camera.com.ui.ijk.media.IjkVideoView;
import libp.camera.player.NPlayer;
import libp.camera.ui.NoScrollViewPager;
import libp.camera.ui.ViewBattery;
import libp.camera.ui.ViewLinkageImage;
import libp.camera.ui.ViewRecycler;
import libp.camera.ui.ViewRocker;
import libp.camera.ui.ruler.ViewRunTimeRuler;
import libp.camera.ui.ruler.ViewZoomRuler;

/**
 * Being abstract, this class cannot be instantiated directly. The only way to build one is for a
 * subclass to call the protected constructor below with every view in the exact parameter order.
 */
public abstract class MasterActStreamBinding extends ViewDataBinding {

  /**
   * Every field is public and final. Any code can read one as binding.actionButton, but none can
   * reassign it, so replacing a widget means building a new binding rather than updating a field.
   */
  public final Button actionButton;

  /**
   * The declared type is ViewBattery rather than View, so callers can use that class's own methods
   * without a cast.
   */
  public final ViewBattery batteryView;

  /**
   * topPanel through footerPanel are 24 ConstraintLayout containers, and loadingPanel further down
   * is a 25th. Because they all share one type, the compiler cannot tell them apart at the
   * constructor call.
   */
  public final ConstraintLayout topPanel;

  public final ConstraintLayout bottomPanel;

  public final ConstraintLayout leftPanel;

  public final ConstraintLayout rightPanel;

  public final ConstraintLayout centerPanel;

  public final ConstraintLayout controlPanel;

  public final ConstraintLayout statusPanel;

  public final ConstraintLayout recordPanel;

  public final ConstraintLayout playbackPanel;

  public final ConstraintLayout settingsPanel;

  public final ConstraintLayout zoomPanel;

  public final ConstraintLayout rulerPanel;

  public final ConstraintLayout menuPanel;

  public final ConstraintLayout infoPanel;

  public final ConstraintLayout previewPanel;

  public final ConstraintLayout alarmPanel;

  public final ConstraintLayout timePanel;

  public final ConstraintLayout batteryPanel;

  public final ConstraintLayout signalPanel;

  public final ConstraintLayout modePanel;

  public final ConstraintLayout shortcutPanel;

  public final ConstraintLayout sidePanel;

  public final ConstraintLayout overlayPanel;

  public final ConstraintLayout footerPanel;

  /**
   * A ConstraintLayout Group applies its visibility and elevation to every view it references in
   * the layout. Changing overlayGroup therefore affects several views at once, and controlGroup
   * and pageGroup work the same way.
   */
  public final Group overlayGroup;

  /**
   * A Guideline is a zero-size positioning aid for constraints and draws nothing. Moving its guide
   * position moves the views constrained to it.
   */
  public final Guideline centerGuideline;

  public final Group controlGroup;

  /**
   * primaryVideoView and secondaryVideoView share the IjkVideoView type. If they are swapped at
   * the constructor call the code still compiles, and the mix-up only shows at runtime.
   */
  public final IjkVideoView primaryVideoView;

  public final IjkVideoView secondaryVideoView;

  public final ImageView snapshotIcon;

  public final ImageView recordIcon;

  public final ViewLinkageImage linkageImage;

  public final ImageView micIcon;

  /**
   * The icon fields mix ImageView and AppCompatImageView. AppCompatImageView extends ImageView, so
   * code that needs only ImageView methods works on both, but AppCompat-specific calls need a
   * field declared with the AppCompat type.
   */
  public final AppCompatImageView soundIcon;

  public final ImageView flashIcon;

  public final ImageView lockIcon;

  public final AppCompatImageView wifiIcon;

  public final ImageView ptzIcon;

  public final AppCompatImageView panIcon;

  public final AppCompatImageView tiltIcon;

  public final AppCompatImageView zoomIcon;

  public final AppCompatImageView focusIcon;

  public final AppCompatImageView audioIcon;

  public final AppCompatImageView talkIcon;

  public final AppCompatImageView pinIcon;

  public final ImageView fullscreenIcon;

  public final AppCompatImageView rotateIcon;

  public final AppCompatImageView mirrorIcon;

  public final AppCompatImageView presetIcon;

  public final ImageView cruiseIcon;

  public final ImageView backIcon;

  public final ImageView shareIcon;

  public final AppCompatImageView deleteIcon;

  public final ImageView uploadIcon;

  public final ImageView downloadIcon;

  public final ImageView albumIcon;

  public final AppCompatImageView cameraIcon;

  public final ImageView nightIcon;

  public final ImageView sdIcon;

  public final ImageView hdIcon;

  public final ImageView muteIcon;

  public final ImageView volumeIcon;

  public final ImageView gridIcon;

  public final AppCompatImageView modeIcon;

  public final ImageView cloudIcon;

  public final AppCompatImageView layoutIcon;

  public final ImageView timeIcon;

  public final ImageView scaleIcon;

  public final ImageView brightnessIcon;

  public final ImageView contrastIcon;

  public final ImageView colorIcon;

  public final AppCompatImageView photoIcon;

  public final AppCompatImageView videoIcon;

  public final ImageView sirenIcon;

  public final ImageView lightIcon;

  public final ImageView alarmIcon;

  public final AppCompatImageView moreIcon;

  public final AppCompatImageView helpIcon;

  public final ImageView stopIcon;

  public final ImageView startIcon;

  /**
   * This field holds another binding object rather than a View. The views it covers are reached
   * through that binding's own fields.
   */
  public final LayoutAovEventTypeBinding aovEventTypeBinding;

  public final LinearLayout topBarLayout;

  public final LinearLayout bottomBarLayout;

  /**
   * NPlayer sits beside the two IjkVideoView fields, and nothing in this class chooses which of
   * them plays a stream.
   */
  public final NPlayer player;

  public final ProgressBar loadingBar;

  public final ConstraintLayout loadingPanel;

  public final TextView timeText;

  public final AppCompatImageView fullscreenButton;

  public final AppCompatImageView muteButton;

  public final TextView speedText;

  public final AppCompatImageView captureButton;

  /**
   * progressSeekBar is a plain SeekBar. This class sets no listener, range or progress on it, so
   * whoever holds the binding must configure it.
   */
  public final SeekBar progressSeekBar;

  public final AppCompatImageView prevButton;

  public final AppCompatImageView nextButton;

  /**
   * pageGroup is a third Group, separate from overlayGroup and controlGroup. Toggling one of them
   * does not change the views referenced only by the others.
   */
  public final Group pageGroup;

  /**
   * ViewRecycler and SmartRefreshLayout are stored only as references. Adapters, layout managers
   * and refresh listeners are not attached here.
   */
  public final ViewRecycler thumbnailRecycler;

  public final SmartRefreshLayout refreshLayout;

  public final Toolbar toolbar;

  /**
   * timeRuler and dateRuler share the ViewRunTimeRuler type, just as zoomRuler and focusRuler
   * share ViewZoomRuler. Mixing up either pair in the constructor call still compiles.
   */
  public final ViewRunTimeRuler timeRuler;

  public final ViewRunTimeRuler dateRuler;

  public final TextView dateText;

  public final TextView weekText;

  public final TextView channelText;

  public final TextView resolutionText;

  public final TextView bitrateText;

  public final TextView fpsText;

  public final TextView statusText;

  public final TextView nameText;

  public final TextView idText;

  public final TextView ipText;

  public final TextView portText;

  public final TextView codeText;

  /**
   * The text fields mix TextView and AppCompatTextView, and the same subtype rule as for the icons
   * applies.
   */
  public final AppCompatTextView titleText;

  public final TextView subtitleText;

  public final AppCompatTextView hintText;

  public final TextView errorText;

  public final TextView countText;

  public final AppCompatTextView noticeText;

  public final AppCompatTextView tipText;

  public final TextView labelText;

  public final TextView valueText;

  public final TextView unitText;

  public final AppCompatTextView startText;

  public final AppCompatTextView endText;

  public final TextView leftText;

  public final TextView rightText;

  public final TextView topText;

  public final TextView bottomText;

  public final TextView centerText;

  /**
   * dividerView and shadowView are declared only as View, so only base View methods are available
   * on them without a cast.
   */
  public final View dividerView;

  public final View shadowView;

  public final NoScrollViewPager pagerView;

  /**
   * leftRocker and rightRocker share the ViewRocker type. As with the other same-typed pairs,
   * their order at the constructor call is not checked by the compiler.
   */
  public final ViewRocker leftRocker;

  public final ViewRocker rightRocker;

  public final ViewZoomRuler zoomRuler;

  public final ViewZoomRuler focusRuler;

  /**
   * The view parameters follow the same order as the field declarations. Many neighbours share a
   * type, so a reordered argument list is not caught at compile time. Adding a view needs a new
   * field, a new parameter and a new assignment together, and every call site must be updated to
   * pass it.
   */
  protected MasterActStreamBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button actionButton, ViewBattery batteryView, ConstraintLayout topPanel,
      ConstraintLayout bottomPanel, ConstraintLayout leftPanel, ConstraintLayout rightPanel,
      ConstraintLayout centerPanel, ConstraintLayout controlPanel, ConstraintLayout statusPanel,
      ConstraintLayout recordPanel, ConstraintLayout playbackPanel, ConstraintLayout settingsPanel,
      ConstraintLayout zoomPanel, ConstraintLayout rulerPanel, ConstraintLayout menuPanel,
      ConstraintLayout infoPanel, ConstraintLayout previewPanel, ConstraintLayout alarmPanel,
      ConstraintLayout timePanel, ConstraintLayout batteryPanel, ConstraintLayout signalPanel,
      ConstraintLayout modePanel, ConstraintLayout shortcutPanel, ConstraintLayout sidePanel,
      ConstraintLayout overlayPanel, ConstraintLayout footerPanel, Group overlayGroup,
      Guideline centerGuideline, Group controlGroup, IjkVideoView primaryVideoView,
      IjkVideoView secondaryVideoView, ImageView snapshotIcon, ImageView recordIcon,
      ViewLinkageImage linkageImage, ImageView micIcon, AppCompatImageView soundIcon,
      ImageView flashIcon, ImageView lockIcon, AppCompatImageView wifiIcon, ImageView ptzIcon,
      AppCompatImageView panIcon, AppCompatImageView tiltIcon, AppCompatImageView zoomIcon,
      AppCompatImageView focusIcon, AppCompatImageView audioIcon, AppCompatImageView talkIcon,
      AppCompatImageView pinIcon, ImageView fullscreenIcon, AppCompatImageView rotateIcon,
      AppCompatImageView mirrorIcon, AppCompatImageView presetIcon, ImageView cruiseIcon,
      ImageView backIcon, ImageView shareIcon, AppCompatImageView deleteIcon,
      ImageView uploadIcon, ImageView downloadIcon, ImageView albumIcon,
      AppCompatImageView cameraIcon, ImageView nightIcon, ImageView sdIcon, ImageView hdIcon,
      ImageView muteIcon, ImageView volumeIcon, ImageView gridIcon, AppCompatImageView modeIcon,
      ImageView cloudIcon, AppCompatImageView layoutIcon, ImageView timeIcon,
      ImageView scaleIcon, ImageView brightnessIcon, ImageView contrastIcon,
      ImageView colorIcon, AppCompatImageView photoIcon, AppCompatImageView videoIcon,
      ImageView sirenIcon, ImageView lightIcon, ImageView alarmIcon, AppCompatImageView moreIcon,
      AppCompatImageView helpIcon, ImageView stopIcon, ImageView startIcon,
      LayoutAovEventTypeBinding aovEventTypeBinding, LinearLayout topBarLayout,
      LinearLayout bottomBarLayout, NPlayer player, ProgressBar loadingBar,
      ConstraintLayout loadingPanel, TextView timeText, AppCompatImageView fullscreenButton,
      AppCompatImageView muteButton, TextView speedText, AppCompatImageView captureButton,
      SeekBar progressSeekBar, AppCompatImageView prevButton, AppCompatImageView nextButton,
      Group pageGroup, ViewRecycler thumbnailRecycler, SmartRefreshLayout refreshLayout,
      Toolbar toolbar, ViewRunTimeRuler timeRuler, ViewRunTimeRuler dateRuler, TextView dateText,
      TextView weekText, TextView channelText, TextView resolutionText, TextView bitrateText,
      TextView fpsText, TextView statusText, TextView nameText, TextView idText, TextView ipText,
      TextView portText, TextView codeText, AppCompatTextView titleText,
      TextView subtitleText, AppCompatTextView hintText, TextView errorText, TextView countText,
      AppCompatTextView noticeText, AppCompatTextView tipText, TextView labelText,
      TextView valueText, TextView unitText, AppCompatTextView startText,
      AppCompatTextView endText, TextView leftText, TextView rightText, TextView topText,
      TextView bottomText, TextView centerText, View dividerView, View shadowView,
      NoScrollViewPager pagerView, ViewRocker leftRocker, ViewRocker rightRocker,
      ViewZoomRuler zoomRuler, ViewZoomRuler focusRuler) {
    // Java requires super(...) to be the first statement. ViewDataBinding is therefore set up with
    // the binding component, root view and local field count, all passed unchanged, before any
    // field declared here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field must be assigned exactly once in this constructor, or the class will not
    // compile. The assignments copy references, so the binding and the view hierarchy share the
    // same view objects.
    this.actionButton = actionButton;
    this.batteryView = batteryView;
    this.topPanel = topPanel;
    this.bottomPanel = bottomPanel;
    this.leftPanel = leftPanel;
    this.rightPanel = rightPanel;
    this.centerPanel = centerPanel;
    this.controlPanel = controlPanel;
    this.statusPanel = statusPanel;
    this.recordPanel = recordPanel;
    this.playbackPanel = playbackPanel;
    this.settingsPanel = settingsPanel;
    this.zoomPanel = zoomPanel;
    this.rulerPanel = rulerPanel;
    this.menuPanel = menuPanel;
    this.infoPanel = infoPanel;
    this.previewPanel = previewPanel;
    this.alarmPanel = alarmPanel;
    this.timePanel = timePanel;
    this.batteryPanel = batteryPanel;
    this.signalPanel = signalPanel;
    this.modePanel = modePanel;
    this.shortcutPanel = shortcutPanel;
    this.sidePanel = sidePanel;
    this.overlayPanel = overlayPanel;
    this.footerPanel = footerPanel;
    this.overlayGroup = overlayGroup;
    this.centerGuideline = centerGuideline;
    this.controlGroup = controlGroup;
    this.primaryVideoView = primaryVideoView;
    this.secondaryVideoView = secondaryVideoView;
    this.snapshotIcon = snapshotIcon;
    this.recordIcon = recordIcon;
    this.linkageImage = linkageImage;
    this.micIcon = micIcon;
    this.soundIcon = soundIcon;
    this.flashIcon = flashIcon;
    this.lockIcon = lockIcon;
    this.wifiIcon = wifiIcon;
    this.ptzIcon = ptzIcon;
    this.panIcon = panIcon;
    this.tiltIcon = tiltIcon;
    this.zoomIcon = zoomIcon;
    this.focusIcon = focusIcon;
    this.audioIcon = audioIcon;
    this.talkIcon = talkIcon;
    this.pinIcon = pinIcon;
    this.fullscreenIcon = fullscreenIcon;
    this.rotateIcon = rotateIcon;
    this.mirrorIcon = mirrorIcon;
    this.presetIcon = presetIcon;
    this.cruiseIcon = cruiseIcon;
    this.backIcon = backIcon;
    this.shareIcon = shareIcon;
    this.deleteIcon = deleteIcon;
    this.uploadIcon = uploadIcon;
    this.downloadIcon = downloadIcon;
    this.albumIcon = albumIcon;
    this.cameraIcon = cameraIcon;
    this.nightIcon = nightIcon;
    this.sdIcon = sdIcon;
    this.hdIcon = hdIcon;
    this.muteIcon = muteIcon;
    this.volumeIcon = volumeIcon;
    this.gridIcon = gridIcon;
    this.modeIcon = modeIcon;
    this.cloudIcon = cloudIcon;
    this.layoutIcon = layoutIcon;
    this.timeIcon = timeIcon;
    this.scaleIcon = scaleIcon;
    this.brightnessIcon = brightnessIcon;
    this.contrastIcon = contrastIcon;
    this.colorIcon = colorIcon;
    this.photoIcon = photoIcon;
    this.videoIcon = videoIcon;
    this.sirenIcon = sirenIcon;
    this.lightIcon = lightIcon;
    this.alarmIcon = alarmIcon;
    this.moreIcon = moreIcon;
    this.helpIcon = helpIcon;
    this.stopIcon = stopIcon;
    this.startIcon = startIcon;
    // The nested binding is stored by reference like the views around it. Nothing here unpacks its
    // fields into this class.
    this.aovEventTypeBinding = aovEventTypeBinding;
    this.topBarLayout = topBarLayout;
    this.bottomBarLayout = bottomBarLayout;
    // The player is stored the same way, and nothing here starts, stops or releases it.
    this.player = player;
    this.loadingBar = loadingBar;
    this.loadingPanel = loadingPanel;
    this.timeText = timeText;
    this.fullscreenButton = fullscreenButton;
    this.muteButton = muteButton;
    this.speedText = speedText;
    this.captureButton = captureButton;
    this.progressSeekBar = progressSeekBar;
    this.prevButton = prevButton;
    this.nextButton = nextButton;
    this.pageGroup = pageGroup;
    this.thumbnailRecycler = thumbnailRecycler;
    this.refreshLayout = refreshLayout;
    this.toolbar = toolbar;
    this.timeRuler = timeRuler;
    this.dateRuler = dateRuler;
    this.dateText = dateText;
    this.weekText = weekText;
    this.channelText = channelText;
    this.resolutionText = resolutionText;
    this.bitrateText = bitrateText;
    this.fpsText = fpsText;
    this.statusText = statusText;
    this.nameText = nameText;
    this.idText = idText;
    this.ipText = ipText;
    this.portText = portText;
    this.codeText = codeText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.errorText = errorText;
    this.countText = countText;
    this.noticeText = noticeText;
    this.tipText = tipText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.unitText = unitText;
    this.startText = startText;
    this.endText = endText;
    this.leftText = leftText;
    this.rightText = rightText;
    this.topText = topText;
    this.bottomText = bottomText;
    this.centerText = centerText;
    this.dividerView = dividerView;
    this.shadowView = shadowView;
    this.pagerView = pagerView;
    this.leftRocker = leftRocker;
    this.rightRocker = rightRocker;
    this.zoomRuler = zoomRuler;
    // After this last assignment every field is fixed. The constructor does no null checks, so a
    // null argument leaves that field null for the binding's whole lifetime.
    this.focusRuler = focusRuler;
  }
}
