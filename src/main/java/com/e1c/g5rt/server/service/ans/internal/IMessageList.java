/*
 * Localized messages used by the state reader and the actions provider, obtained through the
 * Messages instance that LocalizableFactory builds for this interface; in each Russian template,
 * {0} receives the method's single argument.
 */
package com.e1c.g5rt.server.service.ans.internal;

import com.e1c.g5.i18n.Localizable;
import com.e1c.g5.i18n.LocalizableFactory;
import com.e1c.g5.i18n.RuString;
import com.e1c.g5rt.appengine.core.variant.shared.application.G5ApplicationId;

@Localizable
public interface IMessageList {
    IMessageList Messages = LocalizableFactory.create(IMessageList.class);

    @RuString("Конвертация хранилища аналитики невозможна для приложения \"{0}\".")
    String storageConversionImpossible(String appId);

    @RuString("Приложение \"{0}\" не найдено. Невозможно прочитать состояние данных приложения.")
    String appNotFoundCannotReadState(G5ApplicationId applicationId);

    @RuString("Не удалось прочитать состояние данных приложения \"{0}\".")
    String stateReadErrorCannotReadState(G5ApplicationId applicationId);
}
