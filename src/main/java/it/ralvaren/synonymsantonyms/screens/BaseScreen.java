/*
 * The base of every screen: it owns one Stage on an ExtendViewport and sends input first to a key
 * listener for back or Escape, then to the stage. A screen can be used only once, since hide
 * disposes its stage, so changing screens means creating a new one.
 */
package it.ralvaren.synonymsantonyms.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import it.ralvaren.synonymsantonyms.SynonymsAntonymsITGame;

/**
 * A screen with a stage on a virtual screen of at least 480 x 800 (extended to the window's shape),
 * whose back key (Escape on the desktop) calls backButton.
 */
public abstract class BaseScreen implements Screen {
    public final SynonymsAntonymsITGame context;
    public final Stage stage;
    /**
     * Keeps 480 x 800 visible and extends one axis to match the window: a 1080 x 2340 window
     * scales by 2.25 and gives a 480 x 1040 virtual screen.
     */
    private final ExtendViewport viewport = new ExtendViewport(480, 800);

    public BaseScreen(SynonymsAntonymsITGame ctx) {
        this.context = ctx;
        // Sizing the viewport before the stage exists lets a subclass read getVirtualWidth and
        // getVirtualHeight in show, before the first resize arrives.
        this.viewport.update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        this.stage = new Stage(this.viewport);
    }

    public int getVirtualWidth() {
        return (int) this.viewport.getWorldWidth();
    }

    public int getVirtualHeight() {
        return (int) this.viewport.getWorldHeight();
    }

    protected void backButton() {
    }

    public void show() {
        // Catching BACK keeps Android from handling the key itself, so backButton receives it.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);
        Gdx.input.setInputProcessor(new InputMultiplexer(new InputAdapter() {
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) {
                    backButton();
                    return true;
                }
                // Any other key falls through to the stage.
                return false;
            }
        }, this.stage));
    }

    public void render(float delta) {
        Gdx.gl.glClearColor(1f, 1f, 1f, 1f);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        this.stage.act(delta);
        this.stage.draw();
    }

    public void resize(int width, int height) {
        // Centring the camera keeps the origin at the bottom-left of the virtual screen.
        this.viewport.update(width, height, true);
    }

    public void pause() {
    }

    public void resume() {
    }

    /** The game makes a new screen each time, so a screen it leaves is done with. */
    public void hide() {
        dispose();
    }

    public void dispose() {
        this.stage.dispose();
    }
}
