package com.garrirex.diary;

class EnableButtonsRunnable2 implements Runnable {
    final DeleteFilesListener owner;

    EnableButtonsRunnable2(DeleteFilesListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.owner.importTask.fragment.getActivity().findViewById(R.id.btn_import).setEnabled(true);
        owner.owner.importTask.fragment.getActivity().findViewById(R.id.right_btn).setEnabled(true);
    }
}
