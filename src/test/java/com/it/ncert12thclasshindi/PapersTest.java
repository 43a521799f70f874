/*
 * Walks the papers branch: the exam list, the years of one exam, that year's papers, then download
 * and the PDF reader, plus the solved papers button. openPapers reaches the exam list online, and
 * each level waits for its page before reading it.
 */
package com.it.ncert12thclasshindi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class PapersTest extends AppHarness {

    private void openPapers() {
        launchTo(HomeSuggestion.class);
        activity.navigation.setSelectedItemId(R.id.navigation_paper);
        waitForPage(PaperHomeFragment.class);
    }

    @Test
    public void examThenYearThenThatYearsPapersWhichDownloadAndOpen() {
        openPapers();
        assertEquals(2, list(R.id.rv_home).getAdapter().getItemCount());
        // The title keeps its trailing space.
        assertEquals("सीबीएसई ", rowText(R.id.rv_home, 1, R.id.tv_title));
        tapRow(R.id.rv_home, 0);
        waitForPage(PaperHomeFragment.class);
        assertEquals("यूपी बोर्ड- सभी पेपर", text(R.id.tv_title));
        // The solved papers block is hidden at year level.
        assertEquals(View.GONE, view(R.id.ll_solved).getVisibility());
        assertEquals(2, list(R.id.rv_home).getAdapter().getItemCount());
        assertEquals("2020 यूपी बोर्ड", rowText(R.id.rv_home, 1, R.id.tv_title));
        tapRow(R.id.rv_home, 0);
        waitForPage(ChapterPageNew.class);
        // The papers page title is the year, the exam name and "Papers".
        assertEquals("2019 यूपी बोर्ड Papers", text(R.id.tv_title));
        assertEquals(2, list(R.id.rv_home).getAdapter().getItemCount());
        assertEquals("इतिहास प्रश्न पत्र", rowText(R.id.rv_home, 1, R.id.tv_chapter_name));
        tapRow(R.id.rv_home, 1);
        // The first tap downloads, waited for through the delete icon; the second tap opens the
        // file.
        waitFor(() -> row(R.id.rv_home, 1).findViewById(R.id.iv_image_delete).getVisibility() == View.VISIBLE);
        tapRow(R.id.rv_home, 1);
        assertTrue(page() instanceof PdfReaderFragment);
        // Papers are stored in the hin_papers folder under their chapter id; this one has 4 pages.
        assertTrue(PdfReaderFragment.file.getPath().endsWith("/.ncert12thhindi_hin_papers/2.pdf"));
        assertEquals("1 / 4", text(R.id.tv_page));
    }

    @Test
    public void solvedPapersListTheirClassesPapers() {
        openPapers();
        click(R.id.solved_paper);
        assertTrue(page() instanceof ChapterPageNew);
        // Solved papers open straight into a chapter list with type solved_paper.
        assertEquals("solved_paper", page().getArguments().getString("type"));
        assertEquals(2, list(R.id.rv_home).getAdapter().getItemCount());
        assertEquals("इतिहास हल प्रश्न पत्र 2019", rowText(R.id.rv_home, 1, R.id.tv_chapter_name));
    }
}
