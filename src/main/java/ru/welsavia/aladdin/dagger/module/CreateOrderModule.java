/*
 * Dagger module that builds CreateOrderModel from the ServerApi and UserModel. @CreateOrderScope
 * lets a component of that scope keep one instance instead of calling this method for each
 * injection.
 */
package ru.welsavia.aladdin.dagger.module;

import dagger.Provides;

import ru.welsavia.aladdin.api.ServerApi;
import ru.welsavia.aladdin.dagger.CreateOrderScope;
import ru.welsavia.aladdin.model.CreateOrderModel;
import ru.welsavia.aladdin.model.UserModel;

@dagger.Module
public class CreateOrderModule {

    @Provides
    @CreateOrderScope
    CreateOrderModel provideCreateOrderModel(ServerApi api, UserModel userModel) {
        return new CreateOrderModel(api, userModel);
    }
}
