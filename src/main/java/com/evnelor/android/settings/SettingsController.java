/*
 * Builds the settings screen as an Epoxy list and exposes each row's taps as its own relay.
 * Display state arrives through the consumers from consumeTheme, consumeUserLoggedIn and
 * consumeChannels. Each consumer stores its value and requests a rebuild, and buildModels reads
 * the stored fields to lay out the rows in a fixed order. A logged-out user sees only the theme,
 * report and terms rows. The channel block appears only for a logged-in user with at least one
 * channel.
 */
package com.evnelor.android.settings;

import com.evnelor.core.model.ChannelVO;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ChannelItemModel;
import io.reactivex.functions.Consumer;
import unnamed.CreateChannelItemModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DividerModel;
import com.airbnb.epoxy.EpoxyController;
import kotlin.jvm.internal.Intrinsics;
import com.jakewharton.rxrelay2.PublishRelay;
import unnamed.SettingsItemModel;
import kotlin.Unit;

public final class SettingsController extends EpoxyController {

    /**
     * Row ids. buildModels repeats these strings as literals, so changing a constant means
     * changing the matching literal too.
     */
    public static final String ID_ACCOUNT_SETTINGS_ITEM = "account_settings_item";
    public static final String ID_CREATE_CHANNEL_ITEM = "create_channel_item";
    public static final String ID_DARK_THEME_ITEM = "dark_theme_item";
    public static final String ID_DIVIDER_1 = "divider_1";
    public static final String ID_DIVIDER_2 = "divider_2";
    public static final String ID_LOGOUT_ITEM = "logout_item";
    public static final String ID_REPORT_ITEM = "report_item";
    public static final String ID_TERMS_ITEM = "terms_of_service_item";

    public static final Companion Companion = new Companion(null);

    @NotNull
    public final PublishRelay<Unit> accountSettingsClicks;

    @NotNull
    public final PublishRelay<Unit> darkThemeClicks;

    @NotNull
    public final PublishRelay<Unit> reportProblemClicks;

    /**
     * Typed to carry a ChannelVO per tap, while every other relay here carries Unit.
     */
    @NotNull
    public final PublishRelay<ChannelVO> channelClicks;

    @NotNull
    public final PublishRelay<Unit> createChannelClicks;

    @NotNull
    public final PublishRelay<Unit> termsOfServiceClicks;

    @NotNull
    public final PublishRelay<Unit> logoutClicks;

    /**
     * Starts at -1, one of the three values buildModels accepts (-1, 1 and 2); any other value
     * makes buildModels throw.
     */
    public int theme = -1;

    public boolean isUserLoggedIn;

    /**
     * Owned by this controller; consumeChannels replaces its contents and buildModels reads them.
     */
    @NotNull
    public final List<ChannelVO> channels = new ArrayList<>();

    @NotNull
    public final PublishRelay<Unit> getAccountSettingsClicks() {
        return this.accountSettingsClicks;
    }

    @NotNull
    public final PublishRelay<Unit> getDarkThemeClicks() {
        return this.darkThemeClicks;
    }

    @NotNull
    public final PublishRelay<Unit> getReportProblemClicks() {
        return this.reportProblemClicks;
    }

    @NotNull
    public final PublishRelay<ChannelVO> getChannelClicks() {
        return this.channelClicks;
    }

    @NotNull
    public final PublishRelay<Unit> getCreateChannelClicks() {
        return this.createChannelClicks;
    }

    @NotNull
    public final PublishRelay<Unit> getTermsOfServiceClicks() {
        return this.termsOfServiceClicks;
    }

    @NotNull
    public final PublishRelay<Unit> getLogoutClicks() {
        return this.logoutClicks;
    }

    @Override
    public void buildModels() {
        SettingsItemModel accountSettings = new SettingsItemModel();
        accountSettings.setId("account_settings_item");
        accountSettings.setIconResId(2131231125);
        accountSettings.setTitleResId(2131820574);
        accountSettings.setClickListener(accountSettingsClicks);
        // addIf adds the row only when the condition holds, so a logged-out user gets no account
        // row; logout at the end follows the same rule.
        accountSettings.addIf(this.isUserLoggedIn, this);
        // The theme picks both the icon and the title: -1, 1 and 2 each map to their own pair. Any
        // other value throws IllegalArgumentException and aborts the whole build.
        int theme = this.theme;
        int nightId;
        if (theme != -1) {
            if (theme != 1) {
                if (theme != 2) {
                    throw new IllegalArgumentException("Unknown theme");
                }
                nightId = 2131231114;
            } else {
                nightId = 2131231115;
            }
        } else {
            nightId = 2131231113;
        }
        int textId;
        if (theme != -1) {
            if (theme != 1) {
                if (theme != 2) {
                    throw new IllegalArgumentException("Unknown theme");
                }
                textId = 2131821184;
            } else {
                textId = 2131821185;
            }
        } else {
            textId = 2131821186;
        }
        SettingsItemModel darkTheme = new SettingsItemModel();
        darkTheme.setId("dark_theme_item");
        darkTheme.setIconResId(nightId);
        darkTheme.setTitleResId(textId);
        darkTheme.setClickListener(darkThemeClicks);
        darkTheme.addTo(this);
        SettingsItemModel report = new SettingsItemModel();
        report.setId("report_item");
        report.setIconResId(2131231091);
        report.setTitleResId(2131821101);
        report.setClickListener(reportProblemClicks);
        report.addTo(this);
        // The block holds one row per channel, keyed by channel id, followed by the create-channel
        // row, all framed by two dividers. With two channels it adds five models: divider, two
        // channel rows, the create row and the second divider.
        if (!channels.isEmpty() && isUserLoggedIn) {
            DividerModel divider = new DividerModel();
            divider.setId("divider_1");
            divider.setHeight(10);
            divider.addTo(this);

            for (ChannelVO channel : channels) {
                ChannelItemModel model = new ChannelItemModel();
                model.id(new Number[]{channel.id});
                model.setChannel(channel);
                model.setClickListener(channelClicks);
                model.addTo(this);
            }

            CreateChannelItemModel createChannel = new CreateChannelItemModel();
            createChannel.id("create_channel_item");
            createChannel.clickListener(createChannelClicks);
            createChannel.addTo(this);

            DividerModel divider2 = new DividerModel();
            divider2.setId("divider_2");
            divider2.setHeight(10);
            divider2.addTo(this);
        }

        SettingsItemModel terms = new SettingsItemModel();
        terms.setId("terms_of_service_item");
        terms.setIconResId(2131231112);
        terms.setTitleResId(2131821181);
        terms.setClickListener(termsOfServiceClicks);
        terms.addTo(this);

        SettingsItemModel logout = new SettingsItemModel();
        logout.setId("logout_item");
        logout.setIconResId(2131231052);
        logout.setTitleResId(2131820572);
        logout.setClickListener(logoutClicks);
        logout.addIf(isUserLoggedIn, this);
    }

    /**
     * Each emitted theme is stored and triggers a rebuild; the value is not checked here, and
     * buildModels rejects unsupported ones.
     */
    @NotNull
    public final Consumer<Integer> consumeTheme() {
        return new Consumer<Integer>() {

            @Override
            public final void accept(Integer it) {
                SettingsController controller = SettingsController.this;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                controller.theme = it;
                SettingsController.this.requestModelBuild();
            }
        };
    }

    @NotNull
    public final Consumer<Boolean> consumeUserLoggedIn() {
        return new Consumer<Boolean>() {

            @Override
            public final void accept(Boolean it) {
                SettingsController controller = SettingsController.this;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                controller.isUserLoggedIn = it;
                SettingsController.this.requestModelBuild();
            }
        };
    }

    /**
     * Clears the controller's list and refills it with the emitted elements, so only the latest
     * emission is shown; an empty list hides the channel block.
     */
    @NotNull
    public final Consumer<List<ChannelVO>> consumeChannels() {
        return new Consumer<List<ChannelVO>>() {

            @Override
            public final void accept(List<ChannelVO> it) {
                channels.clear();
                List<ChannelVO> target = channels;
                Intrinsics.checkNotNullExpressionValue(it, "it");
                target.addAll(it);
                requestModelBuild();
            }
        };
    }

    /**
     * Creates one relay per clickable row kind; buildModels passes each one straight to its row's
     * click listener.
     */
    public SettingsController() {
        PublishRelay relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<Unit>()");
        this.accountSettingsClicks = relay;
        relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<Unit>()");
        this.darkThemeClicks = relay;
        relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<Unit>()");
        this.reportProblemClicks = relay;
        relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<ChannelVO>()");
        this.channelClicks = relay;
        relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<Unit>()");
        this.createChannelClicks = relay;
        relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<Unit>()");
        this.termsOfServiceClicks = relay;
        relay = PublishRelay.create();
        Intrinsics.checkNotNullExpressionValue(relay, "PublishRelay.create<Unit>()");
        this.logoutClicks = relay;
    }

    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
