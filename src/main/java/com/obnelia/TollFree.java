/*
 * Shows a fixed table of mobile operators and their customer-care numbers. onCreate installs the
 * crash handler, sets the toolbar and title, wires the back button and gives the TableFixHeaders
 * view an OperatorTableAdapter. The adapter reports 5 data rows and 1 data column, with index -1
 * standing for the header row and the header column. It returns each cell's text from hard-coded
 * branches in getChildText. Back navigation returns to HomePage with a "backpage" extra of
 * "support".
 */
package com.obnelia;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import app.dashboard.menu.TextChildAdapter;
import app.dashboard.crash.CrashHandler;

public class TollFree extends BaseActivity {

    public TableFixHeaders infoTable;

    /**
     * Unlike the back handlers in the other screens here, this one plays no transition animation.
     */
    @Override
    public void onBackPressed() {
        Intent selfIntent = new Intent(TollFree.this, HomePage.class);
        selfIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        selfIntent.putExtra("backpage", "support");
        startActivity(selfIntent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toll_free);
        // Installs CrashHandler only when it is not already the default handler.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        }
        initToolbar();
        setHomeTitle(getResources().getString(R.string.tollfree));

        final ImageView backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        infoTable = (TableFixHeaders) findViewById(R.id.geninfo);
        infoTable.setAdapter(new OperatorTableAdapter(TollFree.this));

    }

    /**
     * Every row has the same height and every column the same width, both read once from dimension
     * resources.
     */
    public class OperatorTableAdapter extends TextChildAdapter {
        public final int columnWidth;
        public final int rowHeight;

        public OperatorTableAdapter(Context context) {
            super(context);
            final Resources resources = context.getResources();
            columnWidth = resources.getDimensionPixelSize(R.dimen._80sdp);
            rowHeight = resources.getDimensionPixelSize(R.dimen._50sdp);
        }

        @Override
        public int getRowCount() {
            // Five data rows, indexes 0 to 4, plus the header row at index -1.
            return 5;
        }

        @Override
        public int getColumnCount() {
            // One data column, index 0, plus the operator-name header column at index -1.
            return 1;
        }

        @Override
        public int getRowHeight(int row) {
            return rowHeight;
        }

        @Override
        public int getColumnWidth(int column) {
            return columnWidth;
        }

        @Override
        public int getCellViewType(int row, int column) {
            // Only the row decides the type: the header row (-1) is type 0, while every other
            // cell, including the name column, is type 1.
            if (row < 0) {
                return 0;
            }
            return 1;
        }

        @Override
        public String getChildText(int rPos, int cPos) {
            final String val;
            Log.d("Anand", "Row= " + rPos + " Col=" + cPos);
            // Row -1 gives the header labels, and any row above 3 falls to the last branch. So row
            // 4 with cPos -1 gives the last operator name, and with cPos 0 gives "1991".
            if (rPos == -1) {
                if (cPos == -1) {
                    val = "Operator";
                } else {
                    val = "Customer Care";
                }
            } else if (rPos == 0) {
                if (cPos == -1) {
                    val = "Vodafone";
                } else {
                    val = "198";
                }
            } else if (rPos == 1) {
                if (cPos == -1) {
                    val = "Idea";
                } else {
                    val = "198";
                }
            } else if (rPos == 2) {
                if (cPos == -1) {
                    val = "Airtel";
                } else {
                    val = "198";
                }
            } else if (rPos == 3) {
                if (cPos == -1) {
                    val = "BSNL";
                } else {
                    val = "1503";
                }
            } else {
                if (cPos == -1) {
                    val = "Reliance Jio";
                } else {
                    val = "1991";
                }
            }
            return val;
        }

        @Override
        public int getChildLayoutId(int rPos, int cPos) {
            // The default branch cannot be reached, because getCellViewType returns only 0 or 1.
            final int viewType = getCellViewType(rPos, cPos);
            switch (viewType) {
                case 0:
                    return R.layout.item_table1_header;
                case 1:
                    return R.layout.item_table1;
                default:
                    throw new RuntimeException("Exception In Table Generate");
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must match the number of distinct values getCellViewType can return.
            return 2;
        }
    }
}
