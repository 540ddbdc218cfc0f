package com.ixtavio.mobad.pangolin;

/**
 * Turns the Pangolin SDK's interaction type (2 browser, 3 landing page, 4 download, 5 dial) into
 * the click type and area that ChannelReporter reports.
 */
final class InteractionTypeConverter {
    /**
     * 2 download, 3 dial, 1 opens a page.
     */
    static int toClickType(int interactionType) {
        switch (interactionType) {
            case 4:
                return 2;
            case 5:
                return 3;
            default:
                return 1;
        }
    }

    /**
     * A download ad is clicked on its button (2), any other on the creative (1).
     */
    static int toClickArea(int interactionType) {
        return interactionType == 4 ? 2 : 1;
    }
}
