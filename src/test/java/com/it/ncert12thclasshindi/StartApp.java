package com.it.ncert12thclasshindi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.stream.IntStream;

/**
 * Not a test: the README's start command. Starts the app from its launcher intent with the
 * content host stand-in running, goes past the splash, prints the page it reached with its
 * visible texts, and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

    @Test
    public void start() throws Exception {
        launch();
        waitFor(() -> !(page() instanceof Splash) && page().getView() != null);
        waitFor(() -> !(page() instanceof HomeSuggestion) || list(R.id.rv_home).getAdapter() != null);
        if (page() instanceof HomeSuggestion) {
            // The suggested apps' logos arrive on their own and fade in.
            waitFor(() -> IntStream.range(0, list(R.id.rv_home).getAdapter().getItemCount()).allMatch(i ->
                    ((ImageView) row(R.id.rv_home, i).findViewById(R.id.iv_class)).getDrawable() != null));
            Thread.sleep(500);
            idleFor(1000);
        }
        View root = activity.getWindow().getDecorView();
        System.out.println("Page: " + page().getClass().getSimpleName());
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
