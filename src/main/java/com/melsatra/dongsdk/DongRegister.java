/*
 * Thin facade over DongRegisterBase for the registration calls. Each call passes through unchanged
 * except setSecret, which builds a prefix first. finalize also calls destroy when the object is
 * collected.
 */
package com.melsatra.dongsdk;

class DongRegister {

    private DongRegisterBase mRegister;

    DongRegister(DongCallback.DongRegisterCallback sink) {
        mRegister =  new DongRegisterBase(sink);
    }

    public void destroy() {
        mRegister.destroy();
    }

    public void setSink(DongCallback.DongRegisterCallback sink) {
        mRegister.setSink(sink);
    }

    @Override
    protected void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        destroy();
    }

    int queryUser(String account) {
        return mRegister.queryUser(account);
    }

    int setSecret(String account, String code) {
        // The prefix is "dd" followed by the code; code 1234 gives dd1234, which is sent along
        // with the account and the unchanged code.
        String prefix = "dd" + code;
        return mRegister.setSecret(prefix, account, code);
    }

    int smsAuth(String mobile, String code) {
        return mRegister.smsAuth(mobile, code);
    }
}
