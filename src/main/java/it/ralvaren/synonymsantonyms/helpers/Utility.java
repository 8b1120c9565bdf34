package it.ralvaren.synonymsantonyms.helpers;

import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.CharArray;

import it.ralvaren.synonymsantonyms.actors.ImageTextButtonEx;
import it.ralvaren.synonymsantonyms.entities.FontSize;
import it.ralvaren.synonymsantonyms.interfaces.IConfirmListener;
import it.ralvaren.synonymsantonyms.screens.BaseScreen;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Static helpers for the shared popups. Every popup part is tagged with a fixed name
 * ("modal_border", "modal_message", "modal_confirm", "modal_cancel", "modal_background") so that
 * closeConfirm can find and remove it later. Only one popup is meant to be on screen at a time.
 */
public class Utility {

    /**
     * Removes the backdrop first, then each named popup part. Each part goes through removeActor,
     * so a missing part is skipped and nothing is thrown. This makes it safe to call when no popup
     * is showing.
     */
    private static void closeConfirm(final BaseScreen baseScreen) {

        Utility.hideDisabledScreen(baseScreen);

        Utility.removeActor(baseScreen, "modal_border");
        Utility.removeActor(baseScreen, "modal_message");
        Utility.removeActor(baseScreen, "modal_confirm");
        Utility.removeActor(baseScreen, "modal_cancel");
    }

    /**
     * Returns the first element whose name equals the given name, or null when none matches or the
     * list is empty. If getName returns null for an element checked before the match, the equals
     * call throws NullPointerException.
     */
    public static <T extends Actor> T findByName(ArrayList<T> array, String name) {
        for (T actor : array) {
            if (actor.getName().equals(name)) {
                return actor;
            }
        }
        return null;
    }

    //
    // The string passed has some %s indicating where to insert a parameter.
    // The parameters are in the same order of the %s in the string.
    // Example: format("the net income of %s from %s to %s is %s","the company","2017","2018","21.5%")
    // The result is: "the net income of the company from 2017 to 2018 is 21.5%"
    //
    public static String format(String string, Object... elements) {
        // Index of the next argument to insert. The arguments are used strictly left to right, one
        // per "%s".
        int iObject = 0;
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int pos;

        // The search resumes after the last "%s" in the original string, so a "%s" inside an
        // inserted argument is never expanded again. There is no escape for a literal "%s".
        while ((pos = string.indexOf("%s", start)) != -1) {
            if (elements.length > iObject) {
                sb.append(string.substring(start, pos));
                // A null argument is appended as the text "null", as StringBuilder does for a null
                // Object.
                sb.append(elements[iObject]);
                // Skip the two characters of "%s". Example: format("%s-%s", 1, 2) gives "1-2" with
                // start at 2 and then 5.
                start = pos + 2;
                iObject++;
            } else {
                // Fails as soon as a "%s" has no argument left, so nothing partial is ever
                // returned.
                throw new IllegalArgumentException("There is more replace patterns than arguments!");
            }
        }

        // Leftover arguments are also an error: the count of "%s" and the count of arguments must
        // match exactly.
        if (elements.length > iObject) {
            throw new IllegalArgumentException("There is more arguments than replace patterns!");
        }

        // Copies the tail after the last "%s". With no patterns and no arguments the input is
        // returned unchanged.
        sb.append(string.substring(start));

        return sb.toString();
    }

    /**
     * Returns the current instant including its time of day, not midnight.
     */
    public static Date getToday() {
        return new Date(System.currentTimeMillis());
    }

    /**
     * Removes the dimmed backdrop that showDisabledScreen added. Does nothing if none is present.
     */
    public static void hideDisabledScreen(final BaseScreen baseScreen) {

        removeActor(baseScreen, "modal_background");
    }

    /**
     * Puts the separator before every element except the first. Example: ("-", {"a","b","c"})
     * gives a-b-c. A null array throws NullPointerException.
     */
    public static String joinStringArray(String separator, String[] array) {
        CharArray result = new CharArray();
        for (int i=0; i<array.length; i++) {
            if (i>0) {
                result.append(separator);
            }
            result.append(array[i]);
        }
        return result.toString();
    }

    /**
     * The purchase call is skipped entirely when luckyPatcherInstalled returns true for this sku.
     * The caller gets no signal either way.
     */
    public static void purchaseInApp(final BaseScreen baseScreen, String sku) {

        if (!baseScreen.context.actionResolver.luckyPatcherInstalled(sku)) {
            PurchaseSystem.purchase(sku);
        }
    }

    /**
     * Null-tolerant removal by name. A null screen, stage, root group or an unknown name makes this a
     * no-op.
     */
    public static void removeActor(BaseScreen baseScreen, String name) {

        if (baseScreen != null && baseScreen.stage != null && baseScreen.stage.getRoot() != null) {
            Actor actor = baseScreen.stage.getRoot().findActor(name);
            if (actor != null) {
                baseScreen.stage.getRoot().removeActor(actor);
            }
        }
    }

    /**
     * Generic yes/no popup. The close icon and the cancel button both end in listener.onCancel,
     * and the confirm button ends in listener.onConfirm.
     */
    public static void showConfirm(final BaseScreen baseScreen, String text, String OkLabel, String CancelLabel, final IConfirmListener listener) {

        // The popup takes its size from the border region. It is centred on the virtual screen:
        // with a virtual height of 800 and a region height of 400, y is (800 - 400) / 2 = 200.
        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        // Clears any popup already shown before building this one, so repeated calls don't stack
        // popups that share the same names.
        Utility.closeConfirm(baseScreen);

        // The backdrop is added before the popup is built and attached.
        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.topLeft);
        modal.setName("modal_border");

        ImageTextButtonEx closeButton = baseScreen.context.resourceManager.createImageButton("", "close_icon");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Close before notifying. If the listener opens another popup, it then survives,
                // because closeConfirm removes parts by name and would otherwise delete the new
                // one.
                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(closeButton).colspan(2).expandX().right().padTop(-18).padRight(-15);
        modal.row();

        modal.add().height(80).row();

        Label message = baseScreen.context.resourceManager.createLabel(text, FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message.setName("modal_message");
        message.setAlignment(Align.center);
        message.setWrap(true);
        // The message is 50 narrower than the popup border.
        modal.add(message).width(width - 50).height(50).colspan(2);
        modal.row();

        modal.add().height(120).row();

        ImageTextButtonEx noButton = baseScreen.context.resourceManager.createTextButton(CancelLabel, FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_DARK, "cancel_button", false);
        noButton.setName("modal_cancel");
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(noButton);

        ImageTextButtonEx yesButton = baseScreen.context.resourceManager.createTextButton(OkLabel, FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        yesButton.setName("modal_confirm");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onConfirm();
            }
        });
        modal.add(yesButton);

        baseScreen.stage.addActor(modal);
    }

    /**
     * Popup asking the user to buy. "Later" and the close icon end in onCancel, and "Sure" ends in
     * onConfirm. The same close-then-notify order is used as in showConfirm.
     */
    public static void showConfirmBuy(final BaseScreen baseScreen, final IConfirmListener listener) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.topLeft);
        modal.setName("modal_border");

        ImageTextButtonEx closeButton = baseScreen.context.resourceManager.createImageButton("", "close_icon");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(closeButton).colspan(2).expandX().right().padTop(-18).padRight(-15);
        modal.row();

        modal.add().height(40).row();

        Label message = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgAskBuyTitle"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message.setName("modal_message");
        message.setAlignment(Align.center);
        message.setWrap(true);
        modal.add(message).width(width - 50).height(50).colspan(2);
        modal.row();

        modal.add().height(20).row();

        modal.add(baseScreen.context.resourceManager.createImage("ask_remove_ads")).colspan(2);
        modal.row();

        modal.add().height(10).row();

        Label message2 = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgAskBuy"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message2.setName("modal_message");
        message2.setAlignment(Align.center);
        message2.setWrap(true);
        modal.add(message2).width(width - 50).height(50).colspan(2);
        modal.row();

        modal.add().height(30).row();

        FontSize font = FontSize.Cartoon_Large_Bold;
        // For "pt" and "es" only the "Later" button drops to the medium font. The "Sure" button
        // keeps the large font in every language.
        if (baseScreen.context.resourceManager.languageName.equals("pt") || baseScreen.context.resourceManager.languageName.equals("es")) {
            font = FontSize.Cartoon_Medium_Bold;
        }
        ImageTextButtonEx noButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblLater"), font, ResourceManager.COLOR_DEFAULT_DARK, "cancel_button", false);
        noButton.setName("modal_cancel");
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(noButton);

        ImageTextButtonEx yesButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblSure"), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        yesButton.setName("modal_confirm");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onConfirm();
            }
        });
        modal.add(yesButton);

        baseScreen.stage.addActor(modal);
    }

    /**
     * Rating request popup. It has the same layout and callbacks as showConfirmBuy, with the
     * title, the "5stars" image and the rating text.
     */
    public static void showConfirmRating(final BaseScreen baseScreen, final IConfirmListener listener) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.topLeft);
        modal.setName("modal_border");

        ImageTextButtonEx closeButton = baseScreen.context.resourceManager.createImageButton("", "close_icon");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(closeButton).colspan(2).expandX().right().padTop(-18).padRight(-15);
        modal.row();

        modal.add().height(20).row();

        Label message = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgAskRatingTitle"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message.setName("modal_message");
        message.setAlignment(Align.center);
        message.setWrap(true);
        modal.add(message).width(width - 50).height(50).colspan(2);
        modal.row();

        modal.add().height(20).row();

        modal.add(baseScreen.context.resourceManager.createImage("5stars")).colspan(2);
        modal.row();

        modal.add().height(30).row();

        Label message2 = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgAskRating"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message2.setName("modal_message");
        message2.setAlignment(Align.center);
        message2.setWrap(true);
        modal.add(message2).width(width - 50).height(50).colspan(2);
        modal.row();

        modal.add().height(30).row();

        FontSize font = FontSize.Cartoon_Large_Bold;
        // Same rule as in showConfirmBuy: "pt" and "es" get the medium font on "Later" only.
        if (baseScreen.context.resourceManager.languageName.equals("pt") || baseScreen.context.resourceManager.languageName.equals("es")) {
            font = FontSize.Cartoon_Medium_Bold;
        }
        ImageTextButtonEx noButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblLater"), font, ResourceManager.COLOR_DEFAULT_DARK, "cancel_button", false);
        noButton.setName("modal_cancel");
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(noButton);

        ImageTextButtonEx yesButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblSure"), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        yesButton.setName("modal_confirm");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onConfirm();
            }
        });
        modal.add(yesButton);

        baseScreen.stage.addActor(modal);
    }

    /**
     * Popup for confirming that coins are spent. The question may hold several lines separated by
     * "\n".
     */
    public static void showConfirmSpendCoins(final BaseScreen baseScreen, String question, String yesLabel, String noLabel, final IConfirmListener listener) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.topLeft);
        modal.setName("modal_border");

        ImageTextButtonEx closeButton = baseScreen.context.resourceManager.createImageButton("", "close_icon");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(closeButton).colspan(2).expandX().right().padTop(-18).padRight(-15);
        modal.row();

        // For "de" the spacer above the question is 0 instead of 70.
        if (baseScreen.context.resourceManager.languageName.equals("de")) {
            modal.add().height(0).row();
        }
        else {
            modal.add().height(70).row();
        }

        // One label per line. String.split drops trailing empty lines, and a question without "\n"
        // (or an empty one) gives exactly one label.
        String[] questionLines = question.split("\n");
        for (int i=0; i < questionLines.length; i++) {

            String questionLine = questionLines[i];

            // These labels are created with a null colour, unlike the other popups, which pass
            // COLOR_DEFAULT_DARK.
            Label message = baseScreen.context.resourceManager.createLabel(questionLine, FontSize.Cartoon_Medium_Bold, null);
            message.setName("modal_message");
            message.setAlignment(Align.center);
            modal.add(message).width(width - 20).height(50).colspan(2);
            modal.row();
        }

        modal.add().height(70).row();

        ImageTextButtonEx noButton = baseScreen.context.resourceManager.createTextButton(noLabel, FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_DARK, "cancel_button", false);
        noButton.setName("modal_cancel");
        noButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onCancel();
            }
        });
        modal.add(noButton);

        ImageTextButtonEx yesButton = baseScreen.context.resourceManager.createTextButton(yesLabel, FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        yesButton.setName("modal_confirm");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onConfirm();
            }
        });
        modal.add(yesButton);

        baseScreen.stage.addActor(modal);
    }

    /**
     * Removes any existing backdrop first, so at most one "modal_background" exists. The new one
     * covers the full virtual screen size.
     */
    public static void showDisabledScreen(final BaseScreen baseScreen) {

        Utility.hideDisabledScreen(baseScreen);

        Image background = new Image(baseScreen.context.resourceManager.findRegion("background_disabled"));
        background.setWidth(baseScreen.getVirtualWidth());
        background.setHeight(baseScreen.getVirtualHeight());
        background.setName("modal_background");

        baseScreen.stage.getRoot().addActor(background);
    }

    /**
     * Information popup with a single button. It takes no listener, and the button only closes the
     * popup. There is no close icon.
     */
    public static void showModalAlert(final BaseScreen baseScreen, String title, String message, String ok) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.center);
        modal.setName("modal_border");

        modal.add().height(30).row();

        Label label = baseScreen.context.resourceManager.createLabel(title, FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_RED);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        modal.add(label).width(width - 200).height(60);
        modal.row();

        Label message1 = baseScreen.context.resourceManager.createLabel(message, FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message1.setName("modal_message");
        message1.setWrap(true);
        message1.setAlignment(Align.center);
        modal.add(message1).padTop(30).width(width - 20).height(170);
        modal.row();

        modal.add().height(30).row();

        ImageTextButtonEx yesButton = baseScreen.context.resourceManager.createTextButton(ok, FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        yesButton.setName("modal_confirm");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);
            }
        });
        modal.add(yesButton);

        modal.row();
        modal.add().height(30).row();

        baseScreen.stage.addActor(modal);
    }

    public static void showModalBuyCoins(final BaseScreen baseScreen) {

        // Uses the larger "popup_border_earn_coins" region, not the confirm border.
        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_earn_coins");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.topLeft);
        modal.setName("modal_border");

        ImageTextButtonEx closeButton = baseScreen.context.resourceManager.createImageButton("", "close_icon");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                // Closing this popup notifies no one, because no listener is taken.
                Utility.closeConfirm(baseScreen);
            }
        });
        modal.add(closeButton).expandX().right().padTop(-18).padRight(-15);
        modal.row();

        Label message = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgBuyCoins"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message.setName("modal_message");
        message.setAlignment(Align.top);
        modal.add(message).width(width - 20).height(60);
        modal.row();

        Table table2 = new Table();
        table2.align(Align.topLeft);

        // Only Italian gets its own free-coins button image. Every other language falls back to
        // "en".
        String lang = "en";
        if (baseScreen.context.resourceManager.languageName.equals("it")) {
            lang = "it";
        }
        String currency = "usd";
        // Euro price images for it, de, es and pt, and dollar images for every other language.
        if (    baseScreen.context.resourceManager.languageName.equals("it") ||
                baseScreen.context.resourceManager.languageName.equals("de") ||
                baseScreen.context.resourceManager.languageName.equals("es") ||
                baseScreen.context.resourceManager.languageName.equals("pt")) {
            currency = "eur";
        }

        // Free coins
        int spacing = 20;
        // The free-coins row appears only when a rewarded video is both available and allowed.
        if (baseScreen.context.actionResolver.isRewardedVideoAvailable() && baseScreen.context.actionResolver.isRewardedVideoAllowed()) {
            table2.add(baseScreen.context.resourceManager.createImage("line")).colspan(3).row();
            table2.add().colspan(3).height(10).row();
            table2.add(baseScreen.context.resourceManager.createImage("small_pack_coins"));
            Label label = baseScreen.context.resourceManager.createLabel("50", FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
            label.setName("modal_message");
            label.setAlignment(Align.center);
            table2.add(label);
            ImageTextButtonEx freeCoinsButton = baseScreen.context.resourceManager.createImageButton("", "free_coins_button_" + lang);
            freeCoinsButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Starts the video without closing the popup.
                    baseScreen.context.actionResolver.showRewardedVideo("Buy Coins");
                }
            });
            table2.add(freeCoinsButton);
            table2.row();
            table2.add().colspan(3).height(10).row();
            // With the extra free row present, the gaps between the paid pack rows shrink from 20
            // to 10.
            spacing = 10;
        }

        // Pay to buy coins
        table2.add(baseScreen.context.resourceManager.createImage("line")).colspan(3).row();
        table2.add().colspan(3).height(spacing).row();
        table2.add(baseScreen.context.resourceManager.createImage("small_pack_coins"));
        // The amounts shown are fixed display text. What is actually bought is decided by the sku
        // passed to purchaseInApp.
        Label label = baseScreen.context.resourceManager.createLabel("500", FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        table2.add(label);
        ImageTextButtonEx smallPackCoinsButton = baseScreen.context.resourceManager.createImageButton("", "small_pack_coins_button_" + currency);
        smallPackCoinsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The popup closes right after the purchase call, whatever its result, and also
                // when purchaseInApp skipped the purchase.
                Utility.purchaseInApp(baseScreen, baseScreen.context.actionResolver.getSkuSmallPackCoins());
                Utility.closeConfirm(baseScreen);
            }
        });
        table2.add(smallPackCoinsButton);
        table2.row();
        table2.add().colspan(3).height(spacing).row();
        table2.add(baseScreen.context.resourceManager.createImage("line")).colspan(3).row();
        table2.add().colspan(3).height(spacing).row();
        table2.add(baseScreen.context.resourceManager.createImage("medium_pack_coins"));
        label = baseScreen.context.resourceManager.createLabel("1250", FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        table2.add(label);
        ImageTextButtonEx mediumPackCoinsButton = baseScreen.context.resourceManager.createImageButton("", "medium_pack_coins_button_" + currency);
        mediumPackCoinsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Utility.purchaseInApp(baseScreen, baseScreen.context.actionResolver.getSkuMediumPackCoins());
                Utility.closeConfirm(baseScreen);
            }
        });
        table2.add(mediumPackCoinsButton);
        table2.row();
        table2.add().colspan(3).height(spacing).row();
        table2.add(baseScreen.context.resourceManager.createImage("line")).colspan(3).row();
        table2.add().colspan(3).height(spacing).row();
        table2.add(baseScreen.context.resourceManager.createImage("large_pack_coins"));
        label = baseScreen.context.resourceManager.createLabel("3000", FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        table2.add(label);
        ImageTextButtonEx largePackCoinsButton = baseScreen.context.resourceManager.createImageButton("", "large_pack_coins_button_" + currency);
        largePackCoinsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Utility.purchaseInApp(baseScreen, baseScreen.context.actionResolver.getSkuLargePackCoins());
                Utility.closeConfirm(baseScreen);
            }
        });
        table2.add(largePackCoinsButton);
        table2.row();
        table2.add().colspan(3).height(spacing).row();
        table2.add(baseScreen.context.resourceManager.createImage("line")).colspan(3).row();
        table2.add().colspan(3).height(spacing).row();
        table2.add(baseScreen.context.resourceManager.createImage("extra_large_pack_coins"));
        label = baseScreen.context.resourceManager.createLabel("10000", FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        table2.add(label);
        ImageTextButtonEx extraLargePackCoinsButton = baseScreen.context.resourceManager.createImageButton("", "extra_large_pack_coins_button_" + currency);
        extraLargePackCoinsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Utility.purchaseInApp(baseScreen, baseScreen.context.actionResolver.getSkuExtraLargePackCoins());
                Utility.closeConfirm(baseScreen);
            }
        });
        table2.add(extraLargePackCoinsButton);
        table2.row();
        table2.add().colspan(3).height(spacing).row();

        modal.add(table2);

        baseScreen.stage.addActor(modal);
    }

    /**
     * Help popup. Both the close icon and OK mark the help as seen and save the state, so it
     * counts as shown however it is dismissed.
     */
    public static void showModalHelp(final BaseScreen baseScreen) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_earn_coins");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.topLeft);
        modal.setName("modal_border");

        ImageTextButtonEx closeButton = baseScreen.context.resourceManager.createImageButton("", "close_icon");
        closeButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

		        // Set the flag before saving so that the saved state includes it.
		        baseScreen.context.resourceManager.helpShowed = true;
                baseScreen.context.resourceManager.saveGameState();

                Utility.closeConfirm(baseScreen);
            }
        });
        modal.add(closeButton).expandX().right().padTop(-18).padRight(-15);
        modal.row();

        Label message = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgHelpTitle"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message.setName("modal_message");
        message.setAlignment(Align.center);
        modal.add(message).width(width - 50).height(35);
        modal.row();

        Label text = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgHelpText"), FontSize.Cartoon_Small_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        text.setName("modal_message");
        text.setAlignment(Align.topLeft);
        text.setWrap(true);
        modal.add(text).width(width - 50).height(295);
        modal.row();

        // Three icons in one row, with their explanation labels in the row below them in the same
        // order.
        Table table = new Table();
        table.setWidth(width);
        table.add(baseScreen.context.resourceManager.createImage("show_letter_button")).width(40f).height(44);
        table.add(baseScreen.context.resourceManager.createImage("delete_letters_button")).width(40f).height(44);
        table.add(baseScreen.context.resourceManager.createImage("ask_button")).width(40f).height(44);
        table.row();

        Label label = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgShowLetterHelp"), FontSize.Cartoon_Small_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        label.setAlignment(Align.center);
        label.pack();
        label.setWrap(true);
        table.add(label).width(150f);

        label = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgDeleteLettersHelp"), FontSize.Cartoon_Small_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        label.setAlignment(Align.center);
        label.pack();
        label.setWrap(true);
        table.add(label).width(150f);

        label = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgAskFriendHelp"), FontSize.Cartoon_Small_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        label.setAlignment(Align.center);
        label.pack();
        label.setWrap(true);
        table.add(label).width(150f);

        modal.add(table).width(width - 50).height(100);
        modal.row();

        ImageTextButtonEx yesButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblOk"), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        yesButton.setName("modal_confirm");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

	            baseScreen.context.resourceManager.helpShowed = true;
                baseScreen.context.resourceManager.saveGameState();

                Utility.closeConfirm(baseScreen);
            }
        });
        modal.add(yesButton);

        modal.row();

        baseScreen.stage.addActor(modal);
    }

    /**
     * End-of-level popup. Watching the video and "Continue" both end in listener.onConfirm, so the
     * listener cannot tell them apart.
     */
    public static void showModalLevelCompleted(final BaseScreen baseScreen, final IConfirmListener listener) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.center);
        modal.setName("modal_border");

        modal.add().height(60).row();

        Image leftImage = baseScreen.context.resourceManager.createImage("star");
        leftImage.setColor(ResourceManager.COLOR_GREEN);
        modal.add(leftImage);
        leftImage.setOrigin(leftImage.getWidth() / 2, leftImage.getHeight() / 2);
        leftImage.addAction(Actions.forever(Actions.rotateBy(360f, 3f)));

        Label label = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgLevelCompletedTitle"), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_GREEN);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        modal.add(label).width(width - 200).height(50);

        Image rightImage = baseScreen.context.resourceManager.createImage("star");
        rightImage.setColor(ResourceManager.COLOR_GREEN);
        modal.add(rightImage);
        rightImage.setOrigin(rightImage.getWidth() / 2, rightImage.getHeight() / 2);
        rightImage.addAction(Actions.forever(Actions.rotateBy(360f, 3f)));

        modal.row();

        Label message1 = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgLevelCompleted"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message1.setName("modal_message");
        message1.setWrap(true);
        message1.setAlignment(Align.center);
        modal.add(message1).colspan(3).padTop(50).width(width - 20).height(50);

        modal.row();

        Label message2 = baseScreen.context.resourceManager.createLabel(baseScreen.context.gameEngine.getCurrentSolution(), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_ORANGE);
        message2.setName("modal_message");
        message2.setAlignment(Align.center);
        modal.add(message2).colspan(3).padTop(30).width(width - 20).height(50);

        modal.row();

        modal.add().colspan(3).height(50).row();

        Table table2 = new Table();

        // True only when the rewarded video is both available and allowed.
        boolean videoAvailable = baseScreen.context.actionResolver.isRewardedVideoAvailable() && baseScreen.context.actionResolver.isRewardedVideoAllowed();
        if (videoAvailable) {
            ImageTextButtonEx watchVideoButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblWatchVideo"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
            watchVideoButton.setName("modal_confirm");
            Image ci = baseScreen.context.resourceManager.createImage("coins_icon");
            ci.setX(60);
            ci.setY(5);
            ci.setWidth(25);
            ci.setHeight(35);
            watchVideoButton.addActor(ci);
            label = baseScreen.context.resourceManager.createLabel("50", FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
            label.setX(90);
            label.setY(0);
            watchVideoButton.addActor(label);
            watchVideoButton.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {

                    super.clicked(event, x, y);

                    // The popup is closed and the listener runs before the video is requested.
                    Utility.closeConfirm(baseScreen);

                    listener.onConfirm();

                    baseScreen.context.actionResolver.showRewardedVideo("Level Completed");
                }
            });
            table2.add(watchVideoButton).padRight(20);
        }

        ImageTextButtonEx continueButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblContinue"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        continueButton.setName("modal_confirm");
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onConfirm();
            }
        });
        // Continue is always offered. When there is no video it is the only button.
        table2.add(continueButton).padLeft(20);

        modal.add(table2).colspan(3);

        modal.row();
        modal.add().colspan(3).height(60).row();

        baseScreen.stage.addActor(modal);
    }

    /**
     * Shown when no further level exists. OK closes the popup and calls onConfirm. There is no
     * cancel path.
     */
    public static void showModalNoMoreLevels(final BaseScreen baseScreen, final IConfirmListener listener) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        float height = popup.getMinHeight();

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.center);
        modal.setName("modal_border");

        modal.add().height(30).row();

        Image leftImage = baseScreen.context.resourceManager.createImage("star");
        leftImage.setColor(ResourceManager.COLOR_GREEN);
        modal.add(leftImage);
        leftImage.setOrigin(leftImage.getWidth() / 2, leftImage.getHeight() / 2);
        leftImage.addAction(Actions.forever(Actions.rotateBy(360f, 3f)));

        Label label = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgNoMoreLevelsTitle"), FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_GREEN);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        modal.add(label).width(width - 200).height(60);

        Image rightImage = baseScreen.context.resourceManager.createImage("star");
        rightImage.setColor(ResourceManager.COLOR_GREEN);
        modal.add(rightImage);
        rightImage.setOrigin(rightImage.getWidth() / 2, rightImage.getHeight() / 2);
        rightImage.addAction(Actions.forever(Actions.rotateBy(360f, 3f)));

        modal.row();

        // The message label gets a null colour, unlike the title, which is COLOR_GREEN.
        Label message1 = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgNoMoreLevels"), FontSize.Cartoon_Medium_Bold, null);
        message1.setName("modal_message");
        message1.setWrap(true);
        message1.setAlignment(Align.center);
        modal.add(message1).colspan(3).padTop(30).width(width - 20).height(170);

        modal.row();

        modal.add().colspan(3).height(30).row();

        ImageTextButtonEx yesButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblOk"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        yesButton.setName("modal_confirm");
        yesButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onConfirm();
            }
        });
        modal.add(yesButton).colspan(3);

        modal.row();
        modal.add().colspan(3).height(30).row();

        baseScreen.stage.addActor(modal);
    }

    /**
     * Privacy popup, 100 taller than its border region. Only "accept and continue" closes it and
     * calls onConfirm. onCancel is never called here.
     */
    public static void showModalPrivacyPolicy(final BaseScreen baseScreen, final IConfirmListener listener) {

        TextureRegionDrawable popup = baseScreen.context.resourceManager.findRegion("popup_border_confirm");
        float width = popup.getMinWidth();
        // The extra 100 is also used in the centring below, so the taller popup stays centred.
        float height = popup.getMinHeight() + 100;

        Utility.closeConfirm(baseScreen);

        Utility.showDisabledScreen(baseScreen);

        Table modal = new Table();
        modal.setBackground(popup);
        modal.setY((baseScreen.getVirtualHeight() - height) / 2);
        modal.setX((baseScreen.getVirtualWidth() - width) / 2);
        modal.setWidth(width);
        modal.setHeight(height);
        modal.align(Align.center);
        modal.setName("modal_border");

        modal.add().height(20).row();

        Label label = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("lblPrivacyPolicy"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_GREEN);
        label.setName("modal_message");
        label.setAlignment(Align.center);
        modal.add(label).width(width - 100).height(50);

        modal.row();

        Image image = baseScreen.context.resourceManager.createImage("shield");
        image.setX(60);
        image.setY(5);
        image.setWidth(97);
        image.setHeight(107);
        modal.add(image).colspan(3).width(136f).height(150);

        modal.row();

        Label message1 = baseScreen.context.resourceManager.createLabel(baseScreen.context.resourceManager.getString("msgPrivacyPolicyMessage"), FontSize.Cartoon_Small_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        message1.setName("modal_message");
        message1.setWrap(true);
        message1.setAlignment(Align.center);
        modal.add(message1).colspan(3).padTop(10).width(width - 20).height(200);

        modal.row();

        Table table2 = new Table();

        ImageTextButtonEx continueButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblAcceptAndContinue"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        continueButton.setName("modal_confirm");
        continueButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                Utility.closeConfirm(baseScreen);

                listener.onConfirm();
            }
        });
        table2.add(continueButton).padRight(20);

        ImageTextButtonEx detailsButton = baseScreen.context.resourceManager.createTextButton(baseScreen.context.resourceManager.getString("lblDetails"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        detailsButton.setName("modal_confirm");
        detailsButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {

                super.clicked(event, x, y);

                // Opens the policy page and leaves the popup open, so the user still has to
                // accept.
                baseScreen.context.actionResolver.openURL("https://policy.example/privacy-policy/", "");
            }
        });
        table2.add(detailsButton).padLeft(20);

        modal.add(table2).colspan(3);

        modal.row();
        modal.add().colspan(3).height(60).row();

        baseScreen.stage.addActor(modal);
    }

    /**
     * In-place Fisher–Yates shuffle. i walks from ar.size - 1 down to 1, and each step swaps slot i
     * with a random slot in 0..i inclusive. When ar.size is 0 or 1 the loop does not run. The same
     * seeded Random gives the same order.
     */
    public static <T> void shuffleArray(Random random, Array<T> ar) {
        for (int i = ar.size - 1; i > 0; i--)
        {
            // i + 1 makes i itself a possible pick, so an element may stay where it is. Example:
            // with 3 elements, the first step picks from 0..2 and the second from 0..1.
            int index = random.nextInt(i + 1);
            // Simple swap
            T temp = ar.get(index);
            ar.set(index, ar.get(i));
            ar.set(i, temp);
        }
    }
}
