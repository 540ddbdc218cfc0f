package com.ixtavio.mobad.pangolin;

/**
 * Maps the Pangolin SDK's error codes to the library's own.
 */
final class ErrorCodeConverter {
    static int convert(int code) {
        switch (code) {
            case -2: // network error
                return 1001;
            case 20001: // no ad to fill
                return 1002;
            case 40006: // invalid code id
                return 1003;
            default:
                return -1;
        }
    }
}
