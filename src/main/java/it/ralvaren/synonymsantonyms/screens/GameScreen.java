/*
 * Runs one level of a word puzzle on a scene2d stage: the player sees a subject word and must
 * spell its synonym or antonym by tapping letter tiles into empty slots. fillUI rebuilds the whole
 * stage from the shared GameEngine on show, resize and resume, so the engine rather than the
 * widgets holds the game state. Tile taps, slot taps and the paid hints change the engine first
 * and then redraw through refreshGameLevel, refreshAvailableLetter and refreshCoinsAndLevel. A
 * filled and correct answer opens the level-completed popup, whose confirm calls nextLevel; that
 * call may prompt for a rating or a purchase. A repeating timer keeps the Free video button in
 * step with whether a rewarded video can be shown.
 */
package it.ralvaren.synonymsantonyms.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Timer;

import it.ralvaren.synonymsantonyms.SynonymsAntonymsITGame;
import it.ralvaren.synonymsantonyms.actors.ImageTextButtonEx;
import it.ralvaren.synonymsantonyms.entities.AvailableLetterEntity;
import it.ralvaren.synonymsantonyms.entities.FontSize;
import it.ralvaren.synonymsantonyms.entities.LetterEntity;
import it.ralvaren.synonymsantonyms.entities.PositionOrigin;
import it.ralvaren.synonymsantonyms.helpers.GameEngine;
import it.ralvaren.synonymsantonyms.helpers.ResourceManager;
import it.ralvaren.synonymsantonyms.helpers.Utility;
import it.ralvaren.synonymsantonyms.interfaces.IConfirmListener;

import java.util.ArrayList;
import java.util.Iterator;

public class GameScreen extends BaseScreen {
    /**
     * Hidden whenever the engine reports the delete-letters hint as unavailable; see
     * refreshCoinsAndLevel.
     */
    private ImageTextButtonEx btnDeleteLetters;
    private ImageTextButtonEx btnWatchVideo;
    /**
     * One entry per answer slot, eight in all, created empty in fillUI and refilled by
     * refreshGameLevel and tile clicks.
     */
    private ArrayList<String> clickedLetters;
    /**
     * The eight answer slots, indexed like the engine's hidden letters. A non-null tag marks a
     * slot filled by showLetter, which refreshGameLevel then leaves untouched until
     * resetLevelState clears it.
     */
    private ArrayList<ImageTextButtonEx> hiddenLetterButtons;
    private Label lblCoins;
    private Label lblGuessLabel;
    private Label lblGuessWord;
    private Label lblLevel;
    /**
     * Twelve tiles, indexed like the engine's available letters and named "Letter_" plus that
     * index so removeLetter can find a tile again by name.
     */
    private ArrayList<ImageTextButtonEx> letterButtons;
    private Table tableSolutionToFind;
    /**
     * Owned by this screen rather than the shared Timer instance, so clear and stop affect only
     * the Free button refresh.
     */
    private Timer timerRewardedVideoButton;

    public GameScreen(SynonymsAntonymsITGame ctx) {
        super(ctx);
        // Created once here and reused by every fillUI; dispose stops it.
        this.timerRewardedVideoButton = new Timer();
    }

    /**
     * Changes visibility only after the help popup has been shown once; until then the button
     * keeps whatever visibility it already has. Both checks must pass for the button to show.
     */
    private void RefreshRewardedVideoButtonVisibility() {
        if (this.context.resourceManager.helpShowed) {
            this.btnWatchVideo.setVisible(this.context.actionResolver.isRewardedVideoAvailable() && this.context.actionResolver.isRewardedVideoAllowed());
        }
    }

    /**
     * Saving before switching screens means a level left this way resumes with its filled letters
     * and coins.
     */
    private void askForExitCurrentGame() {
        Utility.showConfirm(this, this.context.resourceManager.getString("doYouWantToExitCurrentGame"),
            this.context.resourceManager.getString("lblYes"), this.context.resourceManager.getString("lblNo"),
            new IConfirmListener() {
                public void onConfirm() {
                    GameScreen.this.context.resourceManager.saveGameEngineState(GameScreen.this.context.gameEngine);
                    GameScreen.this.context.setScreen(new MainScreen(GameScreen.this.context));
                }

                public void onCancel() {
                    // The popup this one replaced may have been the level-completed one.
                    GameScreen.this.checkLevelComplete();
                }
            });
    }

    /**
     * Every slot turns the wrong-letter colour as soon as all slots are filled; a correct full
     * answer is caught separately by checkLevelComplete. Any removal brings back the default dark
     * colour.
     */
    private void checkHiddenLettersFeedbackColor() {
        Color color = ResourceManager.COLOR_DEFAULT_DARK;
        if (this.context.gameEngine.isSolutionToTryComplete()) {
            color = ResourceManager.COLOR_WRONG_LETTER;
        }
        Iterator<ImageTextButtonEx> iterator = this.hiddenLetterButtons.iterator();
        while (iterator.hasNext()) {
            iterator.next().getStyle().fontColor = color;
        }
    }

    /**
     * Needs both a filled and a correct answer; a filled but wrong answer just keeps the warning
     * colour and waits for slot taps.
     */
    private void checkLevelComplete() {
        if (this.context.gameEngine.isSolutionToTryComplete() && this.context.gameEngine.isSolutionToTryCorrect()) {
            Utility.showModalLevelCompleted(this, new IConfirmListener() {
                public void onConfirm() {
                    GameScreen.this.nextLevel();
                    GameScreen.this.context.actionResolver.reportLevelStarted(GameScreen.this.context.gameEngine.getCurrentLevel());
                }

                public void onCancel() {
                }
            });
        }
    }

    /**
     * Clears the stage and rebuilds every widget, so fields such as letterButtons and
     * hiddenLetterButtons always point at the current build. Rows of the main table from top to
     * bottom are: header, subject, answer slots, Free button, hint buttons, letter grid.
     */
    private void fillUI() {
        ImageTextButtonEx showLetterButton;
        this.stage.clear();
        // The background's y is the virtual height minus 1024, which keeps its placement tied to
        // the top edge whatever the height.
        this.stage.addActor(this.context.resourceManager.createImage("background", 0.0f, getVirtualHeight() - 1024.0f, PositionOrigin.Normal));
        Table table = new Table();
        // The main table starts 80 units above the bottom and fills the rest of the height.
        table.setY(80.0f);
        table.setX(0.0f);
        table.setWidth(getVirtualWidth());
        table.setHeight(getVirtualHeight() - 80.0f);
        table.align(Align.topLeft);
        Table tableHeader = new Table();
        tableHeader.background(this.context.resourceManager.findRegion("header_border"));
        tableHeader.align(Align.topLeft);
        tableHeader.padTop(13.0f);
        ImageTextButtonEx imgButtonBack = this.context.resourceManager.createImageButton("", "back_icon");
        imgButtonBack.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                GameScreen.this.askForExitCurrentGame();
            }
        });
        tableHeader.add(imgButtonBack).padLeft(15.0f);
        Image imgLevel = this.context.resourceManager.createImage("level_icon");
        imgLevel.setColor(ResourceManager.COLOR_RED);
        tableHeader.add(imgLevel).padTop(-4.0f).padLeft(110.0f);
        this.lblLevel = this.context.resourceManager.createLabel(String.valueOf(this.context.gameEngine.getCurrentLevel()), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT);
        this.lblLevel.setAlignment(Align.center);
        tableHeader.add(this.lblLevel).width(70.0f).padLeft(5.0f);
        Image imgCoins = this.context.resourceManager.createImage("coins_icon");
        imgCoins.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Utility.showModalBuyCoins(GameScreen.this);
            }
        });
        tableHeader.add(imgCoins).padLeft(60.0f);
        this.lblCoins = this.context.resourceManager.createLabel(String.valueOf(this.context.gameEngine.getCurrentCoins()), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT);
        this.lblCoins.setAlignment(Align.center);
        tableHeader.add(this.lblCoins).width(100.0f).padLeft(5.0f);
        table.add(tableHeader).width(getVirtualWidth()).height(75.0f);
        table.row();
        Table tableGuess = new Table();
        tableGuess.background(this.context.resourceManager.findRegion("border_guess"));
        tableGuess.align(Align.center);
        this.lblGuessLabel = this.context.resourceManager.createLabel("", FontSize.Cartoon_Medium_Bold, null);
        this.lblGuessLabel.setAlignment(Align.center, Align.center);
        tableGuess.add(this.lblGuessLabel).height(45.0f);
        tableGuess.row();
        Table tableGuessWord = new Table();
        // The subject label starts from the engine's current level; refreshGameLevel sets it again
        // after a level change.
        this.lblGuessWord = this.context.resourceManager.createLabel(this.context.gameEngine.getCurrentGameLevel().subject, FontSize.Cartoon_Large_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        this.lblGuessWord.setAlignment(Align.center);
        tableGuessWord.add(this.lblGuessWord).height(85.0f);
        Image imgSearch = this.context.resourceManager.createImage("search_icon");
        imgSearch.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The lookup page depends on the resource language code: four languages get a
                // localized search for the definition, and any other code falls back to an English
                // dictionary page. The lower-cased subject is appended to the address and also
                // passed on as the second argument.
                if (GameScreen.this.context.resourceManager.languageName.equals("it")) {
                    GameScreen.this.context.actionResolver.openURL("http://www.google.it/search?q=definizione+" + GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase(), GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase());
                } else if (GameScreen.this.context.resourceManager.languageName.equals("de")) {
                    GameScreen.this.context.actionResolver.openURL("http://www.google.de/#q=definition+" + GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase(), GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase());
                } else if (GameScreen.this.context.resourceManager.languageName.equals("es")) {
                    GameScreen.this.context.actionResolver.openURL("http://www.google.es/#q=definicion+" + GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase(), GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase());
                } else if (GameScreen.this.context.resourceManager.languageName.equals("pt")) {
                    GameScreen.this.context.actionResolver.openURL("http://www.google.pt/#q=defini\u00e7\u00e3o+" + GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase(), GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase());
                } else {
                    GameScreen.this.context.actionResolver.openURL("http://dictionary.cambridge.org/dictionary/english/" + GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase(), GameScreen.this.context.gameEngine.getCurrentGameLevel().subject.toLowerCase());
                }
            }
        });
        tableGuessWord.add(imgSearch).padLeft(20.0f);
        tableGuess.add(tableGuessWord);
        table.add(tableGuess).expandY();
        table.row();
        this.tableSolutionToFind = new Table();
        this.tableSolutionToFind.align(Align.center);
        this.hiddenLetterButtons = new ArrayList<>();
        this.clickedLetters = new ArrayList<>();
        // Always eight slots, whatever the solution length; refreshGameLevel shows and adds only
        // as many as the solution has letters after spaces are removed.
        for (int i = 0; i < 8; i++) {
            final ImageTextButtonEx btnHiddenLetter = this.context.resourceManager.createTextButton("", FontSize.Simple_Large_Bold, ResourceManager.COLOR_DEFAULT_DARK, "letter_place", false);
            this.clickedLetters.add("");
            final int finalNLetter = i;
            btnHiddenLetter.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    // Empty slots ignore taps, so removeLetter only ever runs on a slot holding a
                    // letter.
                    if (!String.valueOf(btnHiddenLetter.getText()).equals("")) {
                        GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Hidden Letter nLetter = " + finalNLetter + " Clicked");
                        GameScreen.this.removeLetter(btnHiddenLetter, finalNLetter);
                    }
                }
            });
            this.hiddenLetterButtons.add(btnHiddenLetter);
        }
        table.add(this.tableSolutionToFind).width(getVirtualWidth()).expandY();
        table.row();
        this.btnWatchVideo = this.context.resourceManager.createTextButton(this.context.resourceManager.getString("lblFree"), FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_LIGHT, "confirm_button", false);
        this.btnWatchVideo.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // Hidden at once, so a second tap can't request another video; the one-second
                // refresh can show it again once a video is available.
                GameScreen.this.btnWatchVideo.setVisible(false);
                GameScreen.this.context.actionResolver.showRewardedVideo("Game Screen");
            }
        });
        Image videoCoin = this.context.resourceManager.createImage("coins_icon");
        videoCoin.setX(75.0f);
        videoCoin.setY(8.0f);
        videoCoin.setWidth(25.0f);
        videoCoin.setHeight(35.0f);
        this.btnWatchVideo.addActor(videoCoin);
        // The "50" and the coin icon are drawn inside the button as child actors at fixed offsets.
        Label lblVideoCoins = this.context.resourceManager.createLabel("50", FontSize.Cartoon_Medium_Bold, ResourceManager.COLOR_DEFAULT_DARK);
        lblVideoCoins.setX(105.0f);
        lblVideoCoins.setY(3.0f);
        this.btnWatchVideo.addActor(lblVideoCoins);
        table.add(this.btnWatchVideo).width(200.0f).expandY();
        // A rebuild replaces the refresh that the previous build started.
        this.timerRewardedVideoButton.clear();
        // Runs first after one second and then every second until clear or stop; the direct call
        // that follows sets the first state without waiting.
        this.timerRewardedVideoButton.scheduleTask(new Timer.Task() {
            public void run() {
                GameScreen.this.RefreshRewardedVideoButtonVisibility();
            }
        }, 1.0f, 1.0f);
        RefreshRewardedVideoButtonVisibility();
        table.row();
        Table tableRandomLetters = new Table();
        showLetterButton = this.context.resourceManager.createImageButton("show_letter_button", "", false);
        showLetterButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // With fewer coins than the cost, the player is sent straight to the buy-coins
                // popup and no confirmation is shown. Example: 20 coins against a cost of 30 opens
                // the buy popup.
                if (GameScreen.this.context.gameEngine.getCurrentCoins() >= GameEngine.SHOW_LETTER_COST) {
                    GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Show Letter Button Clicked");
                    Utility.showConfirmSpendCoins(GameScreen.this, GameScreen.this.context.resourceManager.getString("msgShowLetterConfirmMessage"), GameScreen.this.context.resourceManager.getString("lblYes"), GameScreen.this.context.resourceManager.getString("lblNo"), new IConfirmListener() {
                        public void onConfirm() {
                            GameScreen.this.showLetter(false);
                        }

                        public void onCancel() {
                        }
                    });
                    return;
                }
                GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Not enough coins to show a letter");
                Utility.showModalBuyCoins(GameScreen.this);
            }
        });
        tableRandomLetters.add(showLetterButton).expandX();
        this.btnDeleteLetters = this.context.resourceManager.createImageButton("delete_letters_button", "", false);
        this.btnDeleteLetters.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (GameScreen.this.context.gameEngine.getCurrentCoins() >= GameEngine.DELETE_LETTERS_COST) {
                    GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Delete Letter Button Clicked");
                    Utility.showConfirmSpendCoins(GameScreen.this, GameScreen.this.context.resourceManager.getString("msgDeleteLettersConfirmMessage"), GameScreen.this.context.resourceManager.getString("lblYes"), GameScreen.this.context.resourceManager.getString("lblNo"), new IConfirmListener() {
                        public void onConfirm() {
                            // The spend is reported only when the engine says the hint was
                            // applied, but tiles and coin count are redrawn in both cases.
                            if (GameScreen.this.context.gameEngine.helpDeleteLetters()) {
                                GameScreen.this.context.actionResolver.reportSpendCoins("Delete Letters", GameEngine.DELETE_LETTERS_COST);
                            }
                            GameScreen.this.refreshAvailableLetter();
                            GameScreen.this.refreshCoinsAndLevel();
                        }

                        public void onCancel() {
                        }
                    });
                    return;
                }
                GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Not enough coins to delete some letters");
                Utility.showModalBuyCoins(GameScreen.this);
            }
        });
        tableRandomLetters.add(this.btnDeleteLetters).expandX();
        ImageTextButtonEx askButton = this.context.resourceManager.createImageButton("ask_button", "", false);
        askButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // The platform call is posted as a timer task rather than made inside the click
                // handler.
                Timer.post(new Timer.Task() {
                    public void run() {
                        GameScreen.this.context.actionResolver.askForHelp();
                    }
                });
            }
        });
        tableRandomLetters.add(askButton).expandX();
        ImageTextButtonEx challengeButton = this.context.resourceManager.createImageButton("challenge_button", "", false);
        challengeButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Utility.showConfirm(GameScreen.this, Utility.format(GameScreen.this.context.resourceManager.getString("challengeFriend"), GameScreen.this.context.gameEngine.getCurrentLevel()), GameScreen.this.context.resourceManager.getString("lblYes"), GameScreen.this.context.resourceManager.getString("lblNo"), new IConfirmListener() {
                    public void onConfirm() {
                        Gdx.app.log("it.ralvaren.synonymsantonyms.log", "Before Timer");
                        Timer.post(new Timer.Task() {
                            public void run() {
                                GameScreen.this.context.actionResolver.challengeFriend();
                            }
                        });
                    }

                    public void onCancel() {
                    }
                });
            }
        });
        tableRandomLetters.add(challengeButton).expandX();
        ImageTextButtonEx helpButton = this.context.resourceManager.createImageButton("help_button", "", false);
        helpButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Utility.showModalHelp(GameScreen.this);
            }
        });
        tableRandomLetters.add(helpButton).expandX();
        table.add(tableRandomLetters).width(getVirtualWidth()).height(100.0f);
        table.row();
        this.letterButtons = new ArrayList<>();
        Table tableLetters = new Table();
        // nLetter runs 0 to 11 across two rows of six, so the engine must supply at least twelve
        // available letters.
        int nLetter = 0;
        Array<AvailableLetterEntity> availableLetters = this.context.gameEngine.getCurrentSolutionAvailableLetters();
        int x = 0;
        while (x < 2) {
            int y = 0;
            while (y < 6) {
                final ImageTextButtonEx btnLetter = this.context.resourceManager.createTextButton(availableLetters.get(nLetter).letter, FontSize.Simple_Large_Bold, ResourceManager.COLOR_DEFAULT_DARK, "letter_button", false);
                btnLetter.setName("Letter_" + nLetter);
                // The same offsets for pressed and unpressed states keep the tile text from
                // shifting when tapped.
                btnLetter.getStyle().unpressedOffsetY = 3.0f;
                btnLetter.getStyle().pressedOffsetY = 3.0f;
                btnLetter.getStyle().unpressedOffsetX = -2.0f;
                btnLetter.getStyle().pressedOffsetX = -2.0f;
                final int finalIndex = nLetter;
                btnLetter.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        // A full answer blocks further tiles until a slot is emptied.
                        if (!GameScreen.this.context.gameEngine.isSolutionToTryComplete()) {
                            AvailableLetterEntity availableLetter = GameScreen.this.context.gameEngine.getCurrentSolutionAvailableLetters().get(finalIndex);
                            GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Letter '" + availableLetter.letter + "' Clicked");
                            String text = availableLetter.letter;
                            // The slot index is read before setLetter, and that same index drives
                            // both the slot text and clickedLetters.
                            int hiddenLetterIndex = GameScreen.this.context.gameEngine.getNextAvailableLetterIndex();
                            GameScreen.this.context.gameEngine.setLetter(text, finalIndex);
                            GameScreen.this.hiddenLetterButtons.get(hiddenLetterIndex).setText(text);
                            GameScreen.this.clickedLetters.set(hiddenLetterIndex, btnLetter.getName());
                            GameScreen.this.context.gameEngine.setLetterAvailable(finalIndex, false);
                            btnLetter.setVisible(false);
                            GameScreen.this.context.resourceManager.playSelectLetter();
                            GameScreen.this.checkHiddenLettersFeedbackColor();
                            GameScreen.this.checkLevelComplete();
                        }
                    }
                });
                tableLetters.add(btnLetter).expandX();
                this.letterButtons.add(btnLetter);
                y++;
                nLetter++;
            }
            tableLetters.row().padTop(10.0f);
            x++;
        }
        table.add(tableLetters).width(getVirtualWidth()).height(200.0f);
        this.stage.addActor(table);
        refreshGameLevel();
        checkHiddenLettersFeedbackColor();
        // Without external storage the ask-for-help button stays in the layout but is hidden.
        if (!Gdx.files.isExternalStorageAvailable()) {
            askButton.setVisible(false);
        }
        // Shown on every rebuild until helpShowed is set, which also keeps the Free button's
        // visibility checks waiting.
        if (!this.context.resourceManager.helpShowed) {
            Utility.showModalHelp(this);
        }
        // A level solved before the rebuild shows its completed popup again.
        checkLevelComplete();
    }

    // 0 = nothing to ask, 1 = ask for a rating, 2 = ask to buy
    private int isTimeToAskForRatingOrBuy() {
        int res = 0;
        int tempBuy = this.context.gameEngine.getCurrentLevel() - this.context.gameEngine.getLastLevelAskBuy();
        int tempRate = this.context.gameEngine.getCurrentLevel() - this.context.gameEngine.getLastLevelAskRating();
        if (Math.min(tempBuy, tempRate) >= 10) {
            if (tempBuy >= 20) {
                res = 2;
            } else if (tempRate >= 20 && this.context.gameEngine.getLastLevelAskRating() != -1) {
                res = 1;
            }
        }
        return res;
    }

    private void nextLevel() {
        boolean levelAvailable = this.context.gameEngine.nextLevel();
        // Earned coins are reported even when no further level exists.
        this.context.actionResolver.reportEarnCoins("Next Level", GameEngine.LEVEL_COINS);
        if (levelAvailable) {
            // Tags must be cleared before refreshGameLevel, or slots revealed by showLetter in the
            // previous level would keep their old letters.
            resetLevelState();
            refreshGameLevel();
            int rateOrBuy = isTimeToAskForRatingOrBuy();
            if (rateOrBuy == 1) {
                this.context.actionResolver.sendGAEvent("Game", "Ask Rating", "Level " + String.valueOf(this.context.gameEngine.getCurrentLevel()), 0L);
                // The prompt level is stored and saved before the popup opens, so closing the app
                // at the popup still counts as asked.
                this.context.gameEngine.setLastLevelAskRating(this.context.gameEngine.getCurrentLevel());
                this.context.resourceManager.saveGameEngineState(this.context.gameEngine);
                Utility.showConfirmRating(this, new IConfirmListener() {
                    public void onConfirm() {
                        GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Confirm");
                        GameScreen.this.context.actionResolver.sendGAEvent("Game", "Confirm Ask Rating", "Level " + String.valueOf(GameScreen.this.context.gameEngine.getCurrentLevel()), 0L);
                        // Setting -1 marks the rating as given, which stops later rating prompts.
                        GameScreen.this.context.gameEngine.setLastLevelAskRating(-1);
                        GameScreen.this.context.resourceManager.saveGameEngineState(GameScreen.this.context.gameEngine);
                        GameScreen.this.context.actionResolver.showMarketForRating(GameScreen.this.context.resourceManager.getPackageName());
                    }

                    public void onCancel() {
                        GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Cancel");
                    }
                });
            } else if (rateOrBuy == 2) {
                this.context.actionResolver.sendGAEvent("Game", "Ask Buy", "Level " + String.valueOf(this.context.gameEngine.getCurrentLevel()), 0L);
                this.context.gameEngine.setLastLevelAskBuy(this.context.gameEngine.getCurrentLevel());
                this.context.resourceManager.saveGameEngineState(this.context.gameEngine);
                Utility.showConfirmBuy(this, new IConfirmListener() {
                    public void onConfirm() {
                        GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Confirm");
                        GameScreen.this.context.actionResolver.sendGAEvent("Game", "Confirm Ask Buy", "Level " + String.valueOf(GameScreen.this.context.gameEngine.getCurrentLevel()), 0L);
                        Utility.showModalBuyCoins(GameScreen.this);
                    }

                    public void onCancel() {
                        GameScreen.this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Cancel");
                    }
                });
            } else {
                // The interstitial is tried only on levels without a rating or buy prompt.
                this.context.actionResolver.maybeShowInterstitial();
            }
        } else {
            // Confirm and cancel both save and return to the main screen; the player can't stay on
            // a finished game.
            Utility.showModalNoMoreLevels(this, new IConfirmListener() {
                public void onConfirm() {
                    GameScreen.this.context.resourceManager.saveGameEngineState(GameScreen.this.context.gameEngine);
                    GameScreen.this.context.setScreen(new MainScreen(GameScreen.this.context));
                }

                public void onCancel() {
                    GameScreen.this.context.resourceManager.saveGameEngineState(GameScreen.this.context.gameEngine);
                    GameScreen.this.context.setScreen(new MainScreen(GameScreen.this.context));
                }
            });
        }
    }

    /**
     * Loops over the engine's letters, so it relies on letterButtons having at least that many
     * tiles.
     */
    private void refreshAvailableLetter() {
        Array<AvailableLetterEntity> availableLetters = this.context.gameEngine.getCurrentSolutionAvailableLetters();
        for (int i = 0; i < availableLetters.size; i++) {
            this.letterButtons.get(i).setVisible(availableLetters.get(i).available);
        }
    }

    private void refreshCoinsAndLevel() {
        this.lblLevel.setText(String.valueOf(this.context.gameEngine.getCurrentLevel()));
        // Visibility and touchability change together, so a hidden delete button also ignores
        // input.
        if (this.context.gameEngine.isHelpDeleteLettersAvailable()) {
            this.btnDeleteLetters.setTouchable(Touchable.enabled);
            this.btnDeleteLetters.setVisible(true);
        } else {
            this.btnDeleteLetters.setTouchable(Touchable.disabled);
            this.btnDeleteLetters.setVisible(false);
        }
        refreshCoins();
    }

    private void refreshGameLevel() {
        this.lblGuessWord.setText(this.context.gameEngine.getCurrentGameLevel().subject);
        this.tableSolutionToFind.clear();
        // Spaces are removed so a multi-word solution gets slots only for its letters; for example
        // "ice cream" needs eight slots.
        String solution = this.context.gameEngine.getCurrentGameLevel().solution.replace(" ", "");
        int nLetter = 0;
        Iterator<ImageTextButtonEx> iterator = this.hiddenLetterButtons.iterator();
        while (iterator.hasNext()) {
            ImageTextButtonEx button = iterator.next();
            // Slots revealed by showLetter carry a tag and keep their text and style here.
            if (button.tag == null) {
                LetterEntity letter = this.context.gameEngine.getCurrentHiddenLetter(nLetter);
                if (letter != null) {
                    button.setText(letter.letter);
                } else {
                    button.setText("");
                }
                button.getStyle().fontColor = ResourceManager.COLOR_DEFAULT_DARK;
                // A slot with a correct letter loses its background and stops taking taps, so it
                // can't be emptied; empty or uncertain slots keep the placeholder and stay
                // tappable.
                if (letter == null || !letter.correct) {
                    button.getStyle().up = this.context.resourceManager.findRegion("letter_place");
                    button.getStyle().down = this.context.resourceManager.findRegion("letter_place");
                    button.setTouchable(Touchable.enabled);
                } else {
                    button.getStyle().up = null;
                    button.getStyle().down = null;
                    button.setTouchable(Touchable.disabled);
                }
                // Hidden first and shown only within the solution length, so slots left over from
                // a longer solution disappear.
                button.setVisible(false);
                if (nLetter < solution.length()) {
                    button.setVisible(true);
                    this.tableSolutionToFind.add(button).width(55.0f).height(55.0f).expandX();
                }
                if (letter != null) {
                    this.clickedLetters.set(nLetter, letter.letter);
                } else {
                    this.clickedLetters.set(nLetter, "");
                }
            }
            nLetter++;
        }
        nLetter = 0;
        Array<AvailableLetterEntity> availableLetters = this.context.gameEngine.getCurrentSolutionAvailableLetters();
        int x = 0;
        while (x < 2) {
            // Tile text and visibility are taken again from the engine, since a new level brings
            // new letters.
            for (int y = 0; y < 6; y++) {
                ImageTextButtonEx button = this.letterButtons.get(nLetter);
                button.setText(availableLetters.get(nLetter).letter);
                button.setVisible(this.context.gameEngine.isLetterAvailable(nLetter));
                nLetter++;
            }
            x++;
        }
        refreshGuessLabel();
        refreshCoinsAndLevel();
        // The delayed notification is set on every refresh while notifications are enabled.
        if (this.context.resourceManager.notificationsEnabled) {
            this.context.actionResolver.setDelayedNotification();
        }
    }

    private void refreshGuessLabel() {
        if (this.context.gameEngine.isSynonym()) {
            this.lblGuessLabel.setText(this.context.resourceManager.getString("lblGuessSynonyms"));
        } else {
            this.lblGuessLabel.setText(this.context.resourceManager.getString("lblGuessAntonyms"));
        }
    }

    /**
     * The engine returns the tile index that filled the slot; that tile is marked available and
     * shown again by its name.
     */
    private void removeLetter(ImageTextButtonEx button, int nLetter) {
        this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Hidden Letter nLetter = " + nLetter + " Removed");
        button.setText("");
        int buttonIndex = this.context.gameEngine.removeLetter(nLetter);
        // Availability is set directly on the engine's letter entity here rather than through
        // setLetterAvailable.
        this.context.gameEngine.getCurrentSolutionAvailableLetters().get(buttonIndex).available = true;
        Utility.findByName(this.letterButtons, "Letter_" + buttonIndex).setVisible(true);
        this.context.resourceManager.playSelectLetter();
        checkHiddenLettersFeedbackColor();
    }

    /**
     * Resets only the reveal markers; slot text and style are redrawn by refreshGameLevel
     * afterwards.
     */
    private void resetLevelState() {
        for (int i = 0; i < this.hiddenLetterButtons.size(); i++) {
            this.hiddenLetterButtons.get(i).tag = null;
        }
    }

    /**
     * Handled like the header back icon: the exit confirmation opens after the base handling.
     */
    protected void backButton() {
        super.backButton();
        askForExitCurrentGame();
    }

    public void refreshCoins() {
        this.lblCoins.setText(String.valueOf(this.context.gameEngine.getCurrentCoins()));
    }

    /**
     * A resize rebuilds the whole UI from engine state, so nothing held only in widgets survives
     * it.
     */
    public void resize(int width, int height) {
        super.resize(width, height);
        fillUI();
    }

    /**
     * The rebuild runs before the base resume.
     */
    public void resume() {
        fillUI();
        super.resume();
    }

    /** The Free button's refresh ends with the screen. */
    public void dispose() {
        // Stopping the timer ends the repeating task that refers back to this screen.
        this.timerRewardedVideoButton.stop();
        super.dispose();
    }

    public void show() {
        fillUI();
        // The level start is reported after the stage is built, and again each time the screen is
        // shown.
        this.context.actionResolver.reportLevelStarted(this.context.gameEngine.getCurrentLevel());
        super.show();
    }

    /**
     * Public so callers outside this screen can reveal a letter; with free set true the spend
     * report is skipped. A null result from the engine means nothing changed, so the screen isn't
     * redrawn.
     */
    public void showLetter(boolean free) {
        LetterEntity letter = this.context.gameEngine.helpShowLetter(free);
        if (letter != null) {
            if (!free) {
                this.context.actionResolver.reportSpendCoins("Show Letter", GameEngine.SHOW_LETTER_COST);
            }
            this.context.actionResolver.logMessage("it.ralvaren.synonymsantonyms.log", "Index : " + letter.index + ", Selected Letter Index : " + letter.selectedLetterIndex + ", Letter : " + letter.letter);
            ImageTextButtonEx button = this.hiddenLetterButtons.get(letter.index);
            button.setText(letter.letter);
            // The revealed slot gets the empty-place background, loses touch input and is tagged,
            // so neither a tap nor refreshGameLevel can change it before the next level.
            button.getStyle().up = this.context.resourceManager.findRegion("letter_place_empty");
            button.getStyle().down = this.context.resourceManager.findRegion("letter_place_empty");
            button.setTouchable(Touchable.disabled);
            button.tag = Boolean.TRUE;
            refreshAvailableLetter();
            checkHiddenLettersFeedbackColor();
            checkLevelComplete();
            refreshCoinsAndLevel();
            // Saved straight away so a paid reveal is kept even if the app closes before the level
            // ends.
            this.context.resourceManager.saveGameEngineState(this.context.gameEngine);
        }
    }
}
