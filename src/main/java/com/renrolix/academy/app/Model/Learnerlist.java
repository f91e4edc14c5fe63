package com.renrolix.academy.app.Model;

import java.io.Serializable;

public class Learnerlist implements Serializable {

}
