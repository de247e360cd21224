/*
 * Builds and runs the profile-editing list: onBeforeAdapter clones the session user into user, and
 * getSectionData turns it into sections of rows whose startIndex holds a UserField index. Row
 * clicks open pickers whose listener classes write the choice back into user and the row, while
 * text and switch callbacks change user directly. The right button sends user.getUpdateHashMap()
 * through UserSession, and results come back as Authentication events, which onEvent receives only
 * between onPageShown and onPageHidden. Avatar upload runs as onChoose, then AvatarPickerListener,
 * then onSend, and ends with an AvatarUpdated or AvatarUpdateFailed event.
 */
package com.lanreza.kaman_android.account.screens;

import android.app.AlertDialog;
import android.graphics.Color;
import android.util.Pair;
import android.view.View;

import com.lanreza.kaman_android.activity.toolbox.ActionBarListener;
import com.lanreza.kaman_android.activity.toolbox.NemoActionBar;
import com.lanreza.kaman_android.activity.toolbox.TitleSource;
import com.lanreza.kaman_android.core.ListenerRegistry;
import com.lanreza.kaman_android.core.StudyDataUtils;
import com.lanreza.kaman_android.core.dialog.DialogHelper;
import com.lanreza.kaman_android.core.dialog.ExamBitmask;
import com.lanreza.kaman_android.core.dialog.PersianDateConverter;
import com.lanreza.kaman_android.core.events.ActionListener;
import com.lanreza.kaman_android.core.Localizer;
import com.lanreza.kaman_android.core.types.AccountEvent;
import com.lanreza.kaman_android.core.types.FeatureType;
import com.lanreza.kaman_android.education.UserSession;
import com.lanreza.kaman_android.fragment.base.RowBuilder;
import com.lanreza.kaman_android.fragment.base.SectionListFragment;
import com.lanreza.kaman_android.models.ModelError;
import com.lanreza.kaman_android.models.ModelUser;
import com.lanreza.kaman_android.rows.EditTextListener;
import com.lanreza.kaman_android.rows.EditTextRow;
import com.lanreza.kaman_android.rows.EditTextRowData;
import com.lanreza.kaman_android.rows.EditTextType;
import com.lanreza.kaman_android.rows.HeaderRow;
import com.lanreza.kaman_android.rows.MissingParentPartnerListener;
import com.lanreza.kaman_android.rows.MissingParentPartnerModel;
import com.lanreza.kaman_android.rows.ParentPartnerListener;
import com.lanreza.kaman_android.rows.ParentPartnerModel;
import com.lanreza.kaman_android.rows.SimpleTextRowModel;
import com.lanreza.kaman_android.rows.SwitchListener;
import com.lanreza.kaman_android.rows.SwitchRow;
import com.lanreza.kaman_android.rows.SwitchRowModel;
import com.lanreza.kaman_android.rows.TitleValueRow2;
import com.lanreza.kaman_android.rows.UploadAvatarListener;
import com.lanreza.kaman_android.rows.UploadAvatarRowData;
import com.lanreza.kaman_android.rows.UploadAvatarState;
import com.lanreza.kaman_android.rows.base.RowHolder;
import com.lanreza.kaman_android.rows.custom_views.NemoSwitch;
import com.lanreza.kaman_android.rows.custom_views.SwitchState;

import java.util.ArrayList;

/**
 * Serves as the listener for the action bar, the account events and every row type it creates, so
 * all row callbacks end in this class.
 */
public class EditProfileFragment extends SectionListFragment implements ActionBarListener, TitleSource, ActionListener, MissingParentPartnerListener, ParentPartnerListener, SwitchListener, UploadAvatarListener, EditTextListener {

    /**
     * Path of the image set by AvatarPickerListener. It is cleared by onChoose before picking and
     * by onSend once an upload starts, so onSend does nothing until a new image is picked.
     */
    String avatarPath;
    /**
     * Recreated on each getSectionData call. onEvent, onSend and AvatarPickerListener change its
     * state and bitmap.
     */
    UploadAvatarRowData avatarRow;
    /**
     * Working copy that every edit writes to. Its fields are sent only when the right button is
     * pressed.
     */
    ModelUser user;
    /**
     * Position of user.State in the province list. It selects the city list for the City picker
     * and is updated by ProvincePickListener.
     */
    int provinceIndex;
    /**
     * Kept so ProvincePickListener can reset the shown city when the province changes. It is
     * assigned while the rows are built.
     */
    TitleValueRow2 cityRow = null;
    /**
     * Shown before each server request and cancelled by the matching success or failure event in
     * onEvent.
     */
    private AlertDialog progressDialog;

    @Override
    public String getLabel() {
        return "Edit Profile";
    }

    @Override
    public void onPageShown(boolean resumed) {
        scrollToTopEnabled = false;
        // This registration is removed in onPageHidden, so account results that arrive while the
        // page is hidden are not handled here.
        ListenerRegistry.getInstance().addListener(FeatureType.Authentication, this);
        getToolboxActivity().setActionBarListener(this);
        getToolboxActivity().updateActionBar(this, resumed);
    }

    @Override
    public void onPageHidden() {
        ListenerRegistry.getInstance().removeListener(FeatureType.Authentication, this);
    }

    @Override
    public void onBeforeAdapter() {
        setTitle(Localizer.localize("تغییر مشخصات"), false);
        setSubtitle(Localizer.localize("بازگرد"), false);
        setFooter(Localizer.localize("ثبت"), false);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);

        // The editors change this clone rather than the object the session holds, and the session
        // object is read again only for the parent-partner row.
        user = (ModelUser) UserSession.getInstance().getUser().clone();
        provinceIndex = StudyDataUtils.getProvinceIndex(user.State);
    }

    @Override
    public ArrayList<ArrayList<RowHolder>> getSectionData() {
        String selectedBirthday = user.Birthday;
        // This fallback is used only for display, and user.Birthday itself stays null.
        if (selectedBirthday == null)
            selectedBirthday = "1988-2-6";

        avatarRow = new UploadAvatarRowData(user, this);

        // For students the sections are, in order: avatar, user info, study info, exams and
        // referrer. onEvent treats position 2 of section 4 as the partner row, and
        // StudyYearPickListener treats position 2 of section 2 as the study-field slot.
        RowBuilder rowBuilder = new RowBuilder()
                .startSection(new HeaderRow("آواتار شما")).addRow(avatarRow)

                .startSection(new HeaderRow("اطلاعات کاربری"))
                .addRow(new EditTextRowData(UserField.FirstName.getIndex(), Localizer.localize("نام"), Localizer.localize(user.Firstname), EditTextType.Username, this))
                .addRow(new EditTextRowData(UserField.LastName.getIndex(), Localizer.localize("نام خانوادگی"), Localizer.localize(user.Lastname), EditTextType.Username, this))

                .addRow(new TitleValueRow2(UserField.BirthDay.getIndex(), Localizer.localize("تاریخ تولد"), Localizer.localize(PersianDateConverter.getInstance().toDisplayDate(selectedBirthday))))

                .addRow(new TitleValueRow2(UserField.Province.getIndex(), Localizer.localize("استان"), Localizer.localize(user.State)))
                .addRow(cityRow = new TitleValueRow2(UserField.City.getIndex(), Localizer.localize("شهر"), Localizer.localize(user.City)))

                .addRow(new TitleValueRow2(UserField.Gender.getIndex(), Localizer.localize("جنسیت"), Localizer.localize(StudyDataUtils.getGenderLabel(user.Gender))));

        // Only students get the study, exam and referrer sections. Teachers get one extra row, and
        // other users get only the first two sections.
        if (user.isStudent()) {
            rowBuilder.startSection(new HeaderRow("اطلاعات تحصیلی"))
                    .addRow(new TitleValueRow2(UserField.StudyYear.getIndex(), Localizer.localize("سال تحصیلی"), Localizer.localize(StudyDataUtils.getStudyYearLabel(user.Student.Year))))
                    .startSection(new HeaderRow("آزمونها آزمایشی"));
            // Each exam gets a switch row with index ExamsStart plus its exam code, starting On
            // when that code is set in user.Student.Exams. For example, code 3 gets index
            // ExamsStart + 3.
            for (Pair<Integer, String> code : StudyDataUtils.examPairs) {
                rowBuilder.addRow(new SwitchRowModel(UserField.ExamsStart.getIndex() + code.first, Localizer.localize(code.second), ExamBitmask.hasExam(code.first, user.Student.Exams) ? SwitchState.On : SwitchState.Off, this));
            }
            rowBuilder.startSection(new HeaderRow("معرف شما در نمونه"))
                    .addRow(new SimpleTextRowModel("معرف شما در نمونه کسی است که شما را به آکادمی دعوت کرده، با هر بار شارژ حساب کاربری توسط شما ۵٪ شارژ به معرف شما هدیه داده خواهد شد. اگر دوستان خود را به نمونه معرفی کرده اید از آن ها بخواهید تا شماره همراه شما را به عنوان معرف وارد کنند یا از قسمت «معرفی نمونه به دوستان» استفاده کنید"));
                    // The choice between the missing-partner and partner rows is read from the
                    // session's user, not from the clone.
                    if(UserSession.getInstance().getUser().ParentPartner == null)
                        rowBuilder.addRow(new MissingParentPartnerModel(this));
                    else
                        rowBuilder.addRow(new ParentPartnerModel(this));

            // The field row goes after the study-year row at position 2 of section 2, the slot
            // StudyYearPickListener fills or clears when the year changes.
            if (user.Student.isStudyYearWithField()) {
                TitleValueRow2 field = new TitleValueRow2(UserField.StudyField.getIndex(), Localizer.localize("رشته تحصیلی"), Localizer.localize(StudyDataUtils.getStudyFieldLabel(user.Student.Field)));
                (rowBuilder.getSections().get(2)).add(2, field);
            }
        } else if (user.isTeacher()) {
            // No new section is started, so the teacher's message row is appended to the user-info
            // section.
            rowBuilder.addRow(new EditTextRowData(UserField.GlobalMessage.getIndex(), "پیام عمومی شما", user.Teacher.GlobalMsg, EditTextType.CommonString, this));
        }
        return rowBuilder.getSections();
    }

    @Override
    public void onLeftButtonClick(NemoActionBar nemoActionBar) {
        // With no back stack, the screen is replaced by putting a ProfileSettingsPage at position
        // 1; otherwise the normal back handling runs.
        if (!getToolboxActivity().hasBackStack())
            getToolboxActivity().setItemAt(new ProfileSettingsPage(), 1, true);
        else
            getToolboxActivity().handleBackPress();
    }

    @Override
    public void onRightButtonClick(NemoActionBar nemoActionBar) {
        // Nothing is sent and no progress dialog appears when the network check fails.
        boolean isOnline = DialogHelper.checkNetworkAndWarn(getActivity());
        if (!isOnline)
            return;
        progressDialog = DialogHelper.showProgressDialog(getActivity());
        // The outcome comes back later as a ProfileUpdated or ProfileUpdateFailed event in
        // onEvent.
        UserSession.getInstance().updateRoleProfile(user.getUpdateHashMap());
    }

    @Override
    public void onEvent(FeatureType type, int eventCode, Object o) {
        if (type == FeatureType.Authentication) {
            if (eventCode == AccountEvent.ProfileUpdated.getValue()) {
                if (progressDialog != null)
                    progressDialog.cancel();
                DialogHelper.showMessageDialog(getActivity(), Localizer.localize("تبریک!"), Localizer.localize("تغییرات ثبت شد!"), null);
                // After a successful save this leaves the screen the same way as the left button.
                if (!getToolboxActivity().hasBackStack())
                    getToolboxActivity().setItemAt(new ProfileSettingsPage(), 1, true);
                else
                    getToolboxActivity().handleBackPress();
            } else if (eventCode == AccountEvent.ProfileUpdateFailed.getValue()) {
                if (progressDialog != null)
                    progressDialog.cancel();
                DialogHelper.showErrorDialog(getActivity(), (ModelError) o);

            } else if (eventCode == AccountEvent.ParentPartnerAdded.getValue()) {
                if (progressDialog != null)
                    progressDialog.cancel();
                // The old partner row is swapped for the row matching the new state, and the list
                // is rebuilt. This needs the student layout, where section 4 is the referrer
                // section.
                ArrayList<RowHolder> section = getSections().get(4);
                section.remove(2);
                section.add(new ParentPartnerModel(this));
                refreshSections();
            } else if (eventCode == AccountEvent.ParentPartnerRemoved.getValue()) {
                if (progressDialog != null)
                    progressDialog.cancel();
                // This is the reverse swap, showing the input row again once the partner is
                // removed.
                ArrayList<RowHolder> section = getSections().get(4);
                section.remove(2);
                section.add(new MissingParentPartnerModel(this));
                refreshSections();
            } else if (eventCode == AccountEvent.ParentPartnerAddFailed.getValue()
                    || eventCode == AccountEvent.ParentPartnerRemoveFailed.getValue()) {
                if (progressDialog != null)
                    progressDialog.cancel();
                DialogHelper.showErrorDialog(getActivity(), (ModelError) o);
            } else if (eventCode == AccountEvent.AvatarUpdated.getValue()) {
                // On success the row returns to Choose so another image can be picked.
                DialogHelper.showMessageDialog(getActivity(), "خب", "تغییرات ثبت شد!", null);
                avatarRow.state = UploadAvatarState.Choose;
                if (avatarRow.isAttached())
                    avatarRow.getView().refresh();
            } else if (eventCode == AccountEvent.AvatarUpdateFailed.getValue()) {
                DialogHelper.showErrorDialog(getActivity(), (ModelError) o);
                // On failure the row goes back to Send instead of Waiting.
                avatarRow.state = UploadAvatarState.Send;
                if (avatarRow.isAttached())
                    avatarRow.getView().refresh();
            }
        }
    }

    @Override
    public void onSubmit(String phone) {
        // Only the length is checked, so any 11-character string is sent, digits or not. Other
        // lengths show an error and send nothing.
        if (phone.length() == 11) {
            progressDialog = DialogHelper.showProgressDialog(getActivity());
            UserSession.getInstance().loadParentPartner(phone);
        } else {
            DialogHelper.showMessageDialog(getActivity(), "خطا!", "شماره همراه وارد شده صحیح نیست", null);
        }
    }

    @Override
    public void onPartnerClicked() {
        progressDialog = DialogHelper.showProgressDialog(getActivity());
        UserSession.getInstance().removeParentPartner();
    }

    @Override
    public void onChoose() {
        // Clearing the path first means onSend cannot re-upload an earlier image if this pick
        // returns nothing.
        avatarPath = null;
        getToolboxActivity().setTextCallback(new AvatarPickerListener(this));
    }

    @Override
    public void onSend() {
        // The row stays in Waiting until onEvent gets AvatarUpdated or AvatarUpdateFailed.
        if (avatarPath != null) {
            UserSession.getInstance().uploadAvatar(avatarPath);
            avatarPath = null;
            avatarRow.state = UploadAvatarState.Waiting;
            if (avatarRow.isAttached())
                avatarRow.getView().refresh();
        }
    }

    @Override
    public void onRowClick(RowHolder row, View view, int sectionId, int itemId) {
        if (row != null) {
            // exam rows are indexed past ExamsStart by their exam code
            UserField field = row.startIndex <= UserField.ExamsStart.getIndex() ? UserField.values()[row.startIndex] : UserField.ExamsStart;
            switch (field) {
                case BirthDay:
                    // The three columns are years, months and days, in the order
                    // BirthDayPickListener reads them back.
                    ArrayList<String[]> list = new ArrayList<>();
                    list.add(StudyDataUtils.getYearNames());
                    list.add(StudyDataUtils.getMonthNames());
                    list.add(StudyDataUtils.getDayNames());

                    int[] indexes = PersianDateConverter.getInstance().toDateParts(user.Birthday);
                    // toDateParts gives year, month and day, with month and day counted from 1.
                    // They become zero-based picker positions, and the year becomes its position
                    // in the year list; for example, parts 1370, 11, 17 become yearIndex, 10, 16.
                    indexes[2]--;
                    indexes[1]--;
                    indexes[0] = StudyDataUtils.getYearIndex(String.valueOf(indexes[0]));

                    DialogHelper.showMultiPicker(getActivity(), Localizer.localize("تاریخ تولد"), list, indexes, new BirthDayPickListener(this, row));
                    break;

                case Province:
                    DialogHelper.showSinglePicker(getActivity(), Localizer.localize("استان"), StudyDataUtils.getProvinceNames(),
                            StudyDataUtils.getProvinceIndex(user.State), new ProvincePickListener(this, row));
                    break;
                case City:
                    // The city list and the preselected city both depend on provinceIndex, which
                    // ProvincePickListener keeps in step with the chosen province.
                    DialogHelper.showSinglePicker(getActivity(), Localizer.localize("شهر"), StudyDataUtils.getProvinceCities(provinceIndex),
                            StudyDataUtils.getCityIndex(provinceIndex, user.City), new CityPickListener(this, row));
                    break;
                case Gender:
                    // The stored gender id is turned into its label and then into a list position
                    // to preselect the current value.
                    DialogHelper.showSinglePicker(getActivity(), Localizer.localize("جنسیت"), StudyDataUtils.genderValues,
                            StudyDataUtils.getGenderIndex(StudyDataUtils.getGenderLabel(user.Gender)), new GenderPickListener2(this, row));
                    break;
                case StudyYear:
                    TitleValueRow2 studyYear = (TitleValueRow2) row;
                    // The preselected year comes from the row's shown label rather than from
                    // user.Student.Year.
                    DialogHelper.showSinglePicker(getActivity(), Localizer.localize("سال تحصیلی"), StudyDataUtils.studyYearValues,
                            StudyDataUtils.getStudyYearIndex(studyYear.value), new StudyYearPickListener(this, studyYear));
                    break;
                case StudyField:
                    int pickedField = StudyDataUtils.getStudyFieldIndex(StudyDataUtils.getStudyFieldLabel(user.Student.Field));
                    DialogHelper.showSinglePicker(getActivity(), Localizer.localize("رشته تحصیلی"), StudyDataUtils.studyFieldValues, pickedField,
                            new StudyFieldPickListener(this, row));
                    break;

                case ExamsStart:
                    // Clicking anywhere on an exam row works like the switch: for index ExamsStart
                    // + 4, code 4 is added to or removed from the Exams bitmask according to the
                    // new state.
                    if (row.startIndex > UserField.ExamsStart.getIndex() && row instanceof SwitchRowModel) {
                        SwitchRowModel switchRow = (SwitchRowModel) row;
                        switchRow.toggle();
                        int code = row.startIndex - UserField.ExamsStart.getIndex();
                        if (switchRow.isAttached())
                            switchRow.getView().refresh();
                        if (!switchRow.isOn())
                            user.Student.Exams = ExamBitmask.removeExam(code, user.Student.Exams);
                        else
                            user.Student.Exams = ExamBitmask.addExam(code, user.Student.Exams);
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onSwitchChanged(SwitchRow viewGroup, SwitchRowModel switchRowModel, NemoSwitch nemoSwitch) {
        // This is the same toggle as in onRowClick, but the switch widget is updated directly from
        // the model's new state instead of redrawing the row.
        int code = switchRowModel.startIndex - UserField.ExamsStart.getIndex();
        switchRowModel.toggle();
        nemoSwitch.setSwitchStatus(switchRowModel.state);
        if (!switchRowModel.isOn())
            user.Student.Exams = ExamBitmask.removeExam(code, user.Student.Exams);
        else
            user.Student.Exams = ExamBitmask.addExam(code, user.Student.Exams);
        return true;
    }

    @Override
    public void onTextChanged(EditTextRow editTextRow, EditTextRowData data) {
        // Fields other than these three are ignored, and the edited text is read from data.text.
        // GlobalMessage is reached only for teachers, since their row is the only one with that
        // index.
        UserField field = UserField.values()[data.startIndex];
        switch (field) {
            case FirstName:
                user.Firstname = data.text;
                break;
            case LastName:
                user.Lastname = data.text;
                break;
            case GlobalMessage:
                user.Teacher.GlobalMsg = data.text;
                break;
        }
    }

}
